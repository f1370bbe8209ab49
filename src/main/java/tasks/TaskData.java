/*
 * Pairs a task with the values a progress message carries to it.
 */
package tasks;

public final class TaskData {
	public final BackgroundTask task;
	public final Object data;

	public TaskData(final BackgroundTask t, final Object d) {
		task = t;
		data = d;
	}
}
