// Stand-in for Google Mobile Ads SDK internals (com.google.android.gms.internal.ads.Um), which
// cannot be had here. Value held in Rn.r and passed to JF.c; carries nothing.
package com.google.android.gms.internal.ads;

public final class Um {
}
