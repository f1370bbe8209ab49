/*
 * Static access to the application context plus a log tag; getString needs ViewerApp to have set
 * context.
 */
package support;

import android.content.Context;
import android.util.Log;

public final class Utils {

	// The application context, set when the app starts.
	public static Context context;

	public static String getString(final int id) {
		return context.getString(id);
	}

	public static void warn(final String message) {
		Log.w("viewer", message);
	}
}
