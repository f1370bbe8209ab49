/*
 * Handles taps on the delete and rename controls of an outline row: mode 0 deletes and any other
 * mode renames. Deleting removes the row's item from the adapter list, reports the removed
 * position, and drops the entry for that page from the shared OutlineStore. Renaming opens a
 * dialog with an input prefilled with the title. Its confirm button hands the edit to
 * RenameClickListener and its cancel button closes the dialog.
 */
package app.viewer;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;

import net.timelegend.chaka.viewer.OutlineActivity;

import alert.DialogParams;
import dialogs.DialogBuilder;
import support.Utils;

public final class ItemClickListener implements View.OnClickListener {
	public final int mode;
	public final OutlineViewHolder owner;

	public ItemClickListener(final OutlineViewHolder v, final int m) {
		mode = m;
		owner = v;
	}

	@Override
	public final void onClick(final View view) {
		switch (mode) {
		case 0:
			final int position = owner.currentPosition();
			// A click that arrives while the row has no valid position is ignored.
			if (position != AdapterView.INVALID_POSITION) {
				final OutlineAdapter adapter = owner.adapter;
				final OutlineItem removed = adapter.items.remove(position);
				adapter.observable.notifyRemoved(position);

				final OutlineStore store = OutlineStore.instance;
				// store.items may be null, and modified is set only when an entry for that page
				// really existed and was removed.
				if (store.items != null && store.items.remove(removed.page) != null)
					store.modified = true;
			}

			return;
		default:
			final int pos = owner.currentPosition();
			if (pos != AdapterView.INVALID_POSITION) {
				final OutlineAdapter adapter = owner.adapter;
				final OutlineItem item = adapter.items.get(pos);
				final OutlineActivity activity = adapter.activity;
				final View dialogView = LayoutInflater.from(activity).inflate( //
						2131427375, null);
				final EditText input = dialogView
						.findViewById(2131230917);
				input.setText(item.title);
				input.setOnFocusChangeListener(new EmptyFocusListener());

				final DialogBuilder alertDialogBuilder = new DialogBuilder(activity);
				final DialogParams params = alertDialogBuilder.params;
				params.title = Utils.getString(2131689522);
				params.message = Utils.getString(2131689523);
				params.view = dialogView;
				params.positiveText = Utils.getString(2131689643);
				params.positiveListener = new RenameClickListener(adapter,
						input, item, pos);

				params.negativeText = Utils.getString(2131689511);
				params.negativeListener = new CancelClickListener();
				final Dialog alertDialog = alertDialogBuilder.create();

				// Clearing these window flags lets the EditText take focus and show the keyboard,
				// which SOFT_INPUT_STATE_VISIBLE asks for when the dialog opens.
				alertDialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				alertDialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				alertDialog.show();

				// Puts the cursor after the prefilled title once the dialog is showing.
				input.setSelection(input.getText().length());
			}

			return;
		}
	}
}
