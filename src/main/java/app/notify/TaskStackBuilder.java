/*
 * Builds an ordered list of intents for a synthetic back stack and launches them together as a new
 * task. addParentActivities walks the parent-activity metadata upward from a component.
 * startActivities copies the first intent, adds task flags to the copy and starts the whole array,
 * throwing if nothing was added.
 */
package app.notify;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.NavUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class TaskStackBuilder implements Iterable {
    public final Context context;
    public final ArrayList intents = new ArrayList();

    public TaskStackBuilder(Context context) {
        this.context = context;
    }

    /**
     * The parent chain is walked one step at a time, and each parent is inserted at the same
     * index. For C with parent B and grandparent A, the list goes from [] to [B] to [A, B], so the
     * root comes first.
     */
    public final void addParentActivities(ComponentName componentName) {
        Context context = this.context;
        ArrayList arrayList = this.intents;
        int size = arrayList.size();
        try {
            // The loop stops when NavUtils returns null, which means the current activity declares
            // no parent; entries already in the list stay ahead of the inserted chain.
            for (Intent intent = NavUtils.getParentActivityIntent(context, componentName); intent != null; intent = NavUtils.getParentActivityIntent(context, intent.getComponent())) {
                arrayList.add(size, intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            // The checked NameNotFoundException is rethrown unchecked, so callers need no try
            // block, but the insertions made before the failure stay in the list.
            throw new IllegalArgumentException(e);
        }
    }

    public final void startActivities() {
        ArrayList arrayList = this.intents;
        // An empty list means there is no root to carry the new-task flags, so it is rejected with
        // IllegalStateException.
        if (!arrayList.isEmpty()) {
            Intent[] intentArr = (Intent[]) arrayList.toArray(new Intent[0]);
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK | FLAG_ACTIVITY_TASK_ON_HOME
            intentArr[0] = new Intent(intentArr[0]).addFlags(268484608);
            this.context.startActivities(intentArr, null);
            return;
        }
        throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
    }

    @Override
    public final Iterator iterator() {
        // This returns the list's own iterator, so remove() through it changes the builder.
        return this.intents.iterator();
    }
}
