/*
 * Under Robolectric, checks that the process-wide executor provider is the Android one and that
 * its executor queues tasks on the main looper instead of running them inline.
 */
package app.executor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExecutorProviderTest {
    @Test
    public void androidExecutorRunsOnMainLooper() {
        assertTrue(ExecutorProvider.instance instanceof AndroidExecutorProvider);
        Executor executor = ExecutorProvider.instance.newExecutor();
        List<Looper> ran = new ArrayList<>();
        executor.execute(() -> ran.add(Looper.myLooper()));
        // The task waits in the paused main looper's queue until that looper is idled.
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Looper.getMainLooper()), ran);
    }
}
