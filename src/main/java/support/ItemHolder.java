/*
 * Base for list row holders; the position is looked up from the parent on each call, so it stays
 * right as rows are recycled.
 */
package support;

import android.view.View;
import android.widget.AdapterView;

/**
 * Holds a list row's view.
 */
public class ItemHolder {

	public final View itemView;

	public ItemHolder(final View view) {
		itemView = view;
	}

	/**
	 * The row's position in its AdapterView, -1 when it has none.
	 */
	public final int currentPosition() {
		final Object parent = itemView.getParent();
		return parent instanceof AdapterView ? ((AdapterView) parent).getPositionForView(itemView)
				: AdapterView.INVALID_POSITION;
	}
}
