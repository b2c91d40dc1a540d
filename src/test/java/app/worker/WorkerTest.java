/*
 * Checks two pieces of the worker package: how ModeState picks a state from a ConfigSnapshot's
 * flags, and the three ways a PriorityThread can run. The thread can run a single Runnable, drain
 * the linked TaskQueue held in the static TaskQueue.current, or park until it is interrupted.
 */
package app.worker;

import static org.junit.Assert.*;

import config.ConfigSnapshot;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tasks.TaskQueue;

@RunWith(RobolectricTestRunner.class)
public class WorkerTest {
    @Test
    public void fromSettingsRanksFinishedSuspendedDisabled() {
        // The snapshot starts with no flags set. Each step below adds a flag and keeps the earlier
        // ones, so the results show which flag wins when several are set.
        ConfigSnapshot s = new ConfigSnapshot();
        s.offset = 4;
        s.size = 9;
        ModeState m = ModeState.fromSettings(s);
        // With no flags set, the state is 1 and offset and size are copied unchanged, giving "1 4
        // 9".
        assertEquals("1 4 9", m.state + " " + m.offset + " " + m.size);
        s.disabled = true;
        assertEquals(0, ModeState.fromSettings(s).state);
        s.suspended = true;
        // With disabled and suspended both set, suspended wins and the state is 2.
        assertEquals(2, ModeState.fromSettings(s).state);
        s.finished = true;
        m = ModeState.fromSettings(s);
        // When finished is also set, the state is 3 and offset and size are reset to 0, even
        // though the snapshot still holds 4 and 9.
        assertEquals("3 0 0", m.state + " " + m.offset + " " + m.size);
    }

    @Test
    public void threadModes() throws Exception {
        List<String> ran = new ArrayList<>();
        PriorityThread plain = new PriorityThread(() -> ran.add("r"));
        plain.start();
        // This join finishes before the drainer starts, so "r" is always first in the list.
        plain.join(5000);

        // The head node carries no task, so only the two linked tasks add entries, in link order,
        // and current ends up null.
        TaskQueue head = new TaskQueue(null);
        head.next = new TaskQueue(() -> ran.add("1"));
        head.next.next = new TaskQueue(() -> ran.add("2"));
        TaskQueue.current = head;
        PriorityThread drainer = new PriorityThread("drain");
        drainer.start();
        drainer.join(5000);
        assertNull(TaskQueue.current);
        assertEquals(List.of("r", "1", "2"), ran);

        PriorityThread parked = new PriorityThread(new ThreadGroup("g"), "park");
        parked.start();
        // Polls up to 400 times, 5 ms apart, which allows about 2 s for the thread to reach
        // WAITING.
        for (int n = 0; n < 400 && parked.getState() != Thread.State.WAITING; n++) {
            Thread.sleep(5);
        }
        assertEquals(Thread.State.WAITING, parked.getState());
        parked.interrupt();
        parked.join(5000);
        assertFalse(parked.isAlive());
    }
}
