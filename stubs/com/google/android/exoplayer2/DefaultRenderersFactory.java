// Stand-in for ExoPlayer 2's DefaultRenderersFactory (not served by any registry here): carries the Context it is given.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    private final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
