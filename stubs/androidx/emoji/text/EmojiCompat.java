// Stand-in for AndroidX EmojiCompat (not served by any registry here): no glyph replacement, process returns the text.
package androidx.emoji.text;

public class EmojiCompat {
    private static volatile EmojiCompat instance;

    private EmojiCompat() {
    }

    public static EmojiCompat init(Config config) {
        synchronized (EmojiCompat.class) {
            if (instance == null) instance = new EmojiCompat();
            return instance;
        }
    }

    public static EmojiCompat get() {
        EmojiCompat compat = instance;
        if (compat == null) throw new IllegalStateException("EmojiCompat is not initialized. Please call EmojiCompat.init() first");
        return compat;
    }

    public CharSequence process(CharSequence charSequence) {
        return charSequence;
    }

    public abstract static class Config {
    }
}
