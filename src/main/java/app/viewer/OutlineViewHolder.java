/*
 * Binds the views of one outline row and routes its taps. A tap on the row jumps to its page,
 * while the delete and edit views get ItemClickListener in modes 0 and 1.
 */
package app.viewer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import support.ItemHolder;

public final class OutlineViewHolder //
extends ItemHolder //
implements View.OnClickListener {

	public final OutlineAdapter adapter;
	public final TextView pageView;
	public final TextView editView;
	public final TextView countView;
	public final TextView deleteView;

	public OutlineViewHolder(final OutlineAdapter a, final View view) {
		super(view);
		adapter = a;
		deleteView = view.findViewById(2131230833);
		pageView = view.findViewById(2131230835);
		editView = view.findViewById(2131230832);
		countView = view.findViewById(2131230834);

		view.setOnClickListener(this);
		deleteView.setOnClickListener(new ItemClickListener(this, 0));
		editView.setOnClickListener(new ItemClickListener(this, 1));
	}

	@Override
	public final void onClick(final View v) {
		final int position = currentPosition();
		if (position != AdapterView.INVALID_POSITION) {
			final OutlineItem item = adapter.items.get(position);
			final Intent result = new Intent();
			// Pages are stored zero-based and the extra holds page + 1, so an item on page 0 sends
			// 1.
			result.putExtra("pagetogo", item.page + 1);
			adapter.activity.setResult(Activity.RESULT_OK, result);
			// Finishing hands RESULT_OK and that extra back to the activity's caller.
			adapter.activity.finish();
		}
	}
}
