// Stand-in for Google Mobile Ads SDK internals (com.google.android.gms.internal.ads.Af), which
// cannot be had here. MusicGallery calls Af.j() before creating its notification channel; the
// stand-in does nothing.
package com.google.android.gms.internal.ads;

public final class Af {
    public static void j() {
    }
}
