// Stand-in for Google Mobile Ads SDK internals (com.google.android.gms.internal.ads.c6), which
// cannot be had here. Target of MusicReceiver mode 3; c(int) does nothing: no ad.
package com.google.android.gms.internal.ads;

public class c6 {
    public void c(int event) {
    }
}
