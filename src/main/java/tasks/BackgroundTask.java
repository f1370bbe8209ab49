/*
 * onPreExecute runs on the caller's thread before the worker starts; the result then goes back to
 * the main looper, where onCancelled replaces onPostExecute if cancel was called.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs doInBackground on its own thread; the callbacks run on the main looper. Message 2 hands a
 * TaskData's data to onProgressUpdate.
 */
public abstract class BackgroundTask {

	public final AtomicBoolean cancelled = new AtomicBoolean();

	public final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == 2) {
				final TaskData d = (TaskData) msg.obj;
				// data must hold an Object array, the values passed to onProgressUpdate.
				d.task.onProgressUpdate((Object[]) d.data);
			}
		}
	};

	public abstract Object doInBackground(Object[] params);

	public void onPreExecute() {
	}

	public void onPostExecute(final Object result) {
	}

	public void onProgressUpdate(final Object[] values) {
	}

	public void onCancelled() {
	}

	public final void execute(final Object... params) {
		onPreExecute();
		new Thread(() -> {
			final Object result = doInBackground(params);
			handler.post(() -> {
				if (cancelled.get())
					onCancelled();
				else
					onPostExecute(result);
			});
		}).start();
	}

	public final void cancel() {
		// Only sets the flag: doInBackground keeps running unless it checks cancelled itself.
		cancelled.set(true);
	}
}
