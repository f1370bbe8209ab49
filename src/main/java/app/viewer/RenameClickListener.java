/*
 * Confirm handler of the rename dialog. It applies the trimmed input as the outline item's new
 * title and copies the change into OutlineStore.
 */
package app.viewer;

import android.content.DialogInterface;
import android.widget.EditText;

public final class RenameClickListener implements DialogInterface.OnClickListener {

	public final EditText input;
	public final int position;
	public final OutlineAdapter owner;
	public final OutlineItem item;

	public RenameClickListener(final OutlineAdapter v, final EditText t, final OutlineItem i,
			final int q) {
		owner = v;
		input = t;
		item = i;
		position = q;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		String text = input.getText().toString().trim();

		// Empty input or an unchanged title does nothing; for example, "  Intro " against "Intro"
		// trims to the same text.
		if (!"".equals(text) && !item.title.equals(text)) {
			item.title = text;
			owner.observable.notifyChanged(position);

			final OutlineStore store = OutlineStore.instance;
			if (store.items.get(item.page) != null) {
				store.items.put(item.page, item);
				store.update();
				store.modified = true;
			}
		}
	}
}
