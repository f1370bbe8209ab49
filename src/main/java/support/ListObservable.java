package support;

import android.database.DataSetObservable;

/**
 * Refreshes the list after one row changed or went.
 */
public final class ListObservable extends DataSetObservable {

	public final void notifyChanged(final int position) {
		notifyChanged();
	}

	public final void notifyRemoved(final int position) {
		notifyChanged();
	}
}
