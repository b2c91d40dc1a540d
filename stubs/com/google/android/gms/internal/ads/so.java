// Stand-in for Google Mobile Ads SDK internals (com.google.android.gms.internal.ads.so), which
// cannot be had here. Target of MusicReceiver mode 4: the executor a runs the cn task it is given.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public class so {
    public final Executor a;

    public so(Executor a) {
        this.a = a;
    }
}
