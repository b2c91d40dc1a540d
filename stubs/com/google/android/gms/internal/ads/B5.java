// Stand-in for Google Mobile Ads SDK internals (com.google.android.gms.internal.ads.B5), which
// cannot be had here. Target of MusicReceiver mode 2; c() does nothing: no ad.
package com.google.android.gms.internal.ads;

public class B5 {
    public void c() {
    }
}
