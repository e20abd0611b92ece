// Stand-in for AndroidX BundledEmojiCompatConfig (not served by any registry here): the config EmojiCompat.init takes; no font is bundled.
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    public BundledEmojiCompatConfig(Context context) {
    }
}
