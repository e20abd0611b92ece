// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (not served by any registry here): carries the Context, user agent and listener.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final String userAgent;
    private final BandwidthMeter listener;

    public DefaultDataSourceFactory(Context context, String userAgent, BandwidthMeter listener) {
        this.context = context;
        this.userAgent = userAgent;
        this.listener = listener;
    }
}
