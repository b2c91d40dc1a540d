// Stand-in for Google Mobile Ads SDK internals (com.google.android.gms.internal.ads.Rn), which
// cannot be had here. Target of MusicReceiver mode 6; e(state) does nothing: no ad.
package com.google.android.gms.internal.ads;

public class Rn {
    public Object r;
    public Object q;

    public void e(Object state) {
    }
}
