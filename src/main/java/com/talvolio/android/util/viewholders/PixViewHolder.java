package com.talvolio.android.util.viewholders;

import android.view.View;

/**
 * Holds the views of one list row and the item the row shows.
 */
public abstract class PixViewHolder {

	/**
	 * The item bound last; listeners read it when a click happens.
	 */
	public Object data;

	public void setData(Object data) {
		this.data = data;
		onNewData(data);
	}

	/**
	 * Fills the row's views from a newly bound item.
	 */
	protected abstract void onNewData(Object data);

	/**
	 * The row left the screen; a holder drops what belongs to its item.
	 */
	public void onEnterRecycleBin() {
	}

	/**
	 * The view under the row's content, if the row has one.
	 */
	public View getFooter() {
		return null;
	}
}
