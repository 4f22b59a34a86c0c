/*
 * Searches depth first and pre-order from a root view, returning the first view that matches and
 * whose isShown() is true, or null when none does. One search matches by exact TextView text and
 * the other by class, subclasses included.
 */
package com.zenbefen.android.factory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds the shown views of a screen by their text or class, for the framework's tests. */
public final class ViewFinder {

	private ViewFinder() {
	}

	public static View withText(View root, String text) {
		if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		// A hidden view is not matched, but its children are still searched.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static <T extends View> T ofType(View root, Class<T> type) {
		if (root.isShown() && type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = ofType(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
