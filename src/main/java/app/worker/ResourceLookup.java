/*
 * Looks up an Android resource id by name in a given Context.
 */
package app.worker;

import android.content.Context;

public interface ResourceLookup {
    int getResourceIdWithFlag(Context context, String name, boolean flag);
    int getResourceId(Context context, String name);
}
