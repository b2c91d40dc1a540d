// Stand-in for Google Mobile Ads SDK internals (com.google.android.gms.internal.ads.hr), which
// cannot be had here. Value held in Rn.q and passed to JF.c; carries nothing.
package com.google.android.gms.internal.ads;

public final class hr {
}
