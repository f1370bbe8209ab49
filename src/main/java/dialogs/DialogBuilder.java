/*
 * Gathers a dialog's parts in params and turns them into a framework AlertDialog in create; each
 * create call builds a new dialog from whatever params hold then.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;

import alert.DialogParams;

public final class DialogBuilder {
	public final Context context;
	public final DialogParams params = new DialogParams();

	public DialogBuilder(final Context c) {
		context = c;
	}

	public final AlertDialog create() {
		final DialogParams p = params;
		return new AlertDialog.Builder(context).setTitle(p.title).setMessage(p.message).setView(p.view)
				.setPositiveButton(p.positiveText, p.positiveListener)
				.setNegativeButton(p.negativeText, p.negativeListener).create();
	}
}
