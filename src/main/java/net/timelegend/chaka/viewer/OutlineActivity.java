/*
 * Shows a snapshot of the shared store's bookmarks: the map's values come in ascending page order
 * and are copied into a new list, so the store must be loaded first.
 */
package net.timelegend.chaka.viewer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import app.viewer.OutlineAdapter;
import app.viewer.OutlineItem;
import app.viewer.OutlineStore;

/**
 * Lists the open document's bookmarks in page order; a tapped row returns its page.
 */
public final class OutlineActivity extends Activity {

	@Override
	protected final void onCreate(final Bundle state) {
		super.onCreate(state);
		final ListView list = new ListView(this);
		list.setAdapter(new OutlineAdapter(this, new ArrayList<OutlineItem>(OutlineStore.instance.items.values())));
		setContentView(list);
	}
}
