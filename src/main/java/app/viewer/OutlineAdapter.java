/*
 * Feeds OutlineActivity's list: each row shows an OutlineItem's title and one-based page, and rows
 * are recycled through a tag that holds their OutlineViewHolder.
 */
package app.viewer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import net.timelegend.chaka.viewer.OutlineActivity;

/**
 * The outline's rows, each bound to an OutlineViewHolder. It is its own observable: a changed or
 * removed row refreshes the list.
 */
public final class OutlineAdapter extends BaseAdapter {

	public final OutlineActivity activity;
	public final ArrayList<OutlineItem> items;
	public final OutlineAdapter observable = this;

	public OutlineAdapter(final OutlineActivity a, final ArrayList<OutlineItem> list) {
		activity = a;
		items = list;
	}

	public final void notifyChanged(final int position) {
		notifyDataSetChanged();
	}

	public final void notifyRemoved(final int position) {
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		// The position doubles as the id, so ids follow the list's current order rather than the
		// bookmark itself.
		return position;
	}

	@Override
	public final View getView(final int position, View row, final ViewGroup parent) {
		// A row is inflated and tagged only when the list has none to recycle; a recycled row
		// keeps its holder and only gets new text, with page 0 shown as 1.
		if (row == null) {
			row = LayoutInflater.from(activity).inflate(2131427376, parent, false);
			row.setTag(new OutlineViewHolder(this, row));
		}
		final OutlineViewHolder holder = (OutlineViewHolder) row.getTag();
		final OutlineItem item = items.get(position);
		holder.pageView.setText(item.title);
		holder.countView.setText(String.valueOf(item.page + 1));
		return row;
	}
}
