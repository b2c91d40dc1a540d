package tasks;

/**
 * A task in the linked queue that PriorityThread mode 1 drains. current is the queue's head, an
 * empty node whose next is the first waiting task; it is guarded by the TaskQueue class lock.
 */
public class TaskQueue {
    public static TaskQueue current;

    public TaskQueue next;
    public final Runnable task;

    public TaskQueue(Runnable task) {
        this.task = task;
    }

    public void execute() {
        task.run();
    }
}
