package lib.base.core.util;

/**
 * A piece of work for BackgroundTasks.
 */
public interface Task extends Runnable {
}
