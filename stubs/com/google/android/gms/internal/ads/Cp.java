// Stand-in for Google Mobile Ads SDK internals (com.google.android.gms.internal.ads.Cp), which
// cannot be had here. Target of MusicReceiver mode 5; b(X4) does nothing: no ad.
package com.google.android.gms.internal.ads;

public class Cp {
    public void b(X4 event) {
    }
}
