package com.shizhefei.view.vary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the VaryViewHelper of the MVCHelper library (the tree's modified copy, with
 * removeLayout), written from the app's calls: shows another view in the place of a switch view,
 * in the switch view's parent, at its index, with its layout params. UI thread only. A switch view
 * without a parent is left as it is.
 */
public class VaryViewHelper {

	private final View switchView;
	private ViewGroup parent;
	private ViewGroup.LayoutParams params;
	private int index;
	/** The view in the slot: the switch view, a shown layout, or null after removeLayout. */
	private View current;

	public VaryViewHelper(View switchView) {
		this.switchView = switchView;
	}

	private boolean attach() {
		if (parent == null && switchView.getParent() instanceof ViewGroup) {
			parent = (ViewGroup) switchView.getParent();
			params = switchView.getLayoutParams();
			index = parent.indexOfChild(switchView);
			current = switchView;
		}
		return parent != null;
	}

	public View inflate(int layoutId) {
		ViewGroup root = switchView.getParent() instanceof ViewGroup ? (ViewGroup) switchView.getParent() : parent;
		return LayoutInflater.from(switchView.getContext()).inflate(layoutId, root, false);
	}

	public void showLayout(View view) {
		if (view == null || !attach() || view == current) {
			return;
		}
		if (current != null && current.getParent() == parent) {
			index = parent.indexOfChild(current);
			parent.removeView(current);
		}
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		parent.addView(view, Math.min(index, parent.getChildCount()), params);
		current = view;
	}

	public void restoreView() {
		showLayout(switchView);
	}

	/** Takes the view out of the slot when it is the one shown there; any other view is ignored. */
	public void removeLayout(View view) {
		if (view == null || view == switchView || view != current) {
			return;
		}
		if (view.getParent() == parent) {
			index = parent.indexOfChild(view);
			parent.removeView(view);
		}
		current = null;
	}
}
