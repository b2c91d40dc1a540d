package app.worker;

import tasks.TaskQueue;

/**
 * Takes tasks off TaskQueue for PriorityThread mode 1; called holding the TaskQueue class lock.
 */
public final class TaskQueueHelper {
    /** How long the queue may stay empty before its drainer stops. */
    public static final long IDLE_MILLIS = 1000;

    /**
     * Unlinks and returns the first waiting task. With none, waits up to IDLE_MILLIS and returns
     * the head (TaskQueue.current) if the queue is still empty, or null if a task came meanwhile.
     */
    public static TaskQueue next() throws InterruptedException {
        TaskQueue head = TaskQueue.current;
        TaskQueue task = head.next;
        if (task == null) {
            TaskQueue.class.wait(IDLE_MILLIS);
            return head.next == null ? head : null;
        }
        head.next = task.next;
        task.next = null;
        return task;
    }
}
