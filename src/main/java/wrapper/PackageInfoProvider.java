/*
 * A thin wrapper that fetches ApplicationInfo for a package through the wrapped context's
 * PackageManager.
 */
package wrapper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Package information through a context's PackageManager.
 */
public final class PackageInfoProvider {
    public final Context context;

    public PackageInfoProvider(Context context) {
        this.context = context;
    }

    public static PackageInfoProvider forContext(Context context) {
        return new PackageInfoProvider(context);
    }

    public ApplicationInfo getApplicationInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        // Takes flags before the package name, the reverse of PackageManager's order. It lets
        // NameNotFoundException through when the package is not installed.
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }
}
