// Stand-in for Google Mobile Ads SDK internals (com.google.android.gms.internal.ads.X4), which
// cannot be had here. The event MusicReceiver mode 5 sends to Cp on AUDIO_BECOMING_NOISY.
package com.google.android.gms.internal.ads;

public final class X4 {
    public final int type;

    public X4(int type) {
        this.type = type;
    }
}
