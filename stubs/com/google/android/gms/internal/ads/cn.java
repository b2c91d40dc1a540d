// Stand-in for Google Mobile Ads SDK internals (com.google.android.gms.internal.ads.cn), which
// cannot be had here. The task MusicReceiver mode 4 hands to so.a; running it does nothing: no ad.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class cn implements Runnable {
    public cn(int kind, Object owner, Context context) {
    }

    @Override
    public void run() {
    }
}
