// Stand-in for Google Mobile Ads SDK internals (com.google.android.gms.internal.ads.Bt), which
// cannot be had here. Target of MusicReceiver mode 8: m maps registered receivers to their filters.
package com.google.android.gms.internal.ads;

import java.util.WeakHashMap;

public class Bt {
    public final WeakHashMap m = new WeakHashMap();
}
