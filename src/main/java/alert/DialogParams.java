/*
 * Holds an alert dialog's title, message, custom view and two buttons' text and listeners, for
 * DialogBuilder.
 */
package alert;

import android.content.DialogInterface;
import android.view.View;

public final class DialogParams {
	public CharSequence title, message, positiveText, negativeText;
	public View view;
	public DialogInterface.OnClickListener positiveListener, negativeListener;
}
