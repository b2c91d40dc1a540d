/*
 * Thread whose constructor picks one of three run behaviours, held in mode: an idle thread at
 * lowest priority that waits until interrupted, a drain loop over a shared task queue, or the
 * given Runnable at background priority.
 */
package app.worker;

import android.os.Process;
import tasks.TaskQueue;

public final class PriorityThread extends Thread {
    public final int mode;

    public PriorityThread(Runnable target) {
        super(target);
        this.mode = 2;
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
        this.mode = 0;
    }

    public PriorityThread(String name) {
        super(name);
        this.mode = 1;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // 19 is Android's lowest thread priority.
                Process.setThreadPriority(19);
                // Park the thread until it is interrupted.
                synchronized (this) {
                    try {
                        while (true) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                    }
                }
                break;
            case 1:
                // Run queued tasks until the queue hands back its current head, then clear it and stop.
                while (true) {
                    // An interrupt restarts the outer loop rather than ending the thread.
                    try {
                        while (true) {
                            TaskQueue nextTask;
                            // Fetching the next task and comparing it with TaskQueue.current under
                            // the class lock makes the check-and-clear atomic for other code that
                            // also locks TaskQueue.class.
                            synchronized (TaskQueue.class) {
                                nextTask = TaskQueueHelper.next();
                                if (nextTask == TaskQueue.current) {
                                    TaskQueue.current = null;
                                    return;
                                }
                            }
                            // A null task just loops again.
                            if (nextTask != null) {
                                nextTask.execute();
                            }
                        }
                    } catch (InterruptedException e) {
                    }
                }
            default:
                // 10 is Android's background priority level.
                Process.setThreadPriority(10);
                super.run();
                break;
        }
    }
}
