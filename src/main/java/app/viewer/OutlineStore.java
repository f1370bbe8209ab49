/*
 * One shared store for the open document: load fills a page-sorted map and clears modified,
 * callers edit items and set modified, and update writes the whole map back under path.
 */
package app.viewer;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.TreeMap;

import support.Utils;

/**
 * The open document's bookmarks, keyed by zero-based page; items is null until they are loaded.
 * Each document's are kept in the app's preferences under its path, as "page title" strings.
 */
public final class OutlineStore {

	public static final OutlineStore instance = new OutlineStore();

	public TreeMap<Integer, OutlineItem> items;
	public boolean modified;
	public String path;

	public final void load(final String p) {
		path = p;
		modified = false;
		items = new TreeMap<Integer, OutlineItem>();
		// Each string needs a space: the number before the first one is the page and the rest,
		// spaces kept, is the title, so "4 Part two" gives page 4. An unknown path gives an empty
		// map.
		for (final String s : preferences().getStringSet(p, Collections.<String>emptySet())) {
			final int space = s.indexOf(' '), page = Integer.parseInt(s.substring(0, space));
			items.put(page, new OutlineItem(s.substring(space + 1), page));
		}
	}

	/**
	 * Replaces the stored set with one built from items, so removed bookmarks go too; load must
	 * have run first.
	 */
	public final void update() {
		final HashSet<String> set = new HashSet<String>();
		for (final OutlineItem item : items.values())
			set.add(item.page + " " + item.title);
		preferences().edit().putStringSet(path, set).apply();
	}

	private static SharedPreferences preferences() {
		return Utils.context.getSharedPreferences("outline", 0);
	}
}
