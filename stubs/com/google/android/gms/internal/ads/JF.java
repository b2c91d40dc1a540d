// Stand-in for Google Mobile Ads SDK internals (com.google.android.gms.internal.ads.JF), which
// cannot be had here. MusicReceiver mode 6 reads a state with c(..); no ad SDK here, so there is none (null).
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.Intent;

public final class JF {
    public static Object c(Context context, Intent intent, Um r, hr q) {
        return null;
    }
}
