/*
 * Gathers, from the reader view's context, the package manager and this app's package name used by
 * selection menu items; resolveInfos starts empty.
 */
package selection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;

import app.viewer.ReaderView;

/**
 * What the selection's web search and text processing items need.
 */
public final class TextProcessHelper {
	public final ReaderView view;
	public final Context context;
	public final PackageManager packageManager;
	public final ArrayList<ResolveInfo> resolveInfos = new ArrayList<ResolveInfo>();
	public final String packageName;

	public TextProcessHelper(final ReaderView v) {
		view = v;
		context = v.getContext();
		packageManager = context.getPackageManager();
		packageName = context.getPackageName();
	}
}
