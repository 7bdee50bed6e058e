package melvadex.subwayrouteplanner_free.common.view;

import android.view.View;

import melvadex.subwayrouteplanner_free.App;

/**
 * contains useful for <code>ViewGroup</code>-aware <code>View</code> types offers
 * to simplify other inherited classes
 */
public abstract class ViewBase extends View {

	/**
	 * Built from App.getInstance() instead of a passed context, so no context argument is needed.
	 */
	public ViewBase() {
		super(App.getInstance());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

}
