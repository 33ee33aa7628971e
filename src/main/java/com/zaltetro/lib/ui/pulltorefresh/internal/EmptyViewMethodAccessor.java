package com.zaltetro.lib.ui.pulltorefresh.internal;

import android.view.View;

/**
 * Gives access to the empty view setters of a list view.
 */
public interface EmptyViewMethodAccessor
{
	/**
	 * @param view - View to set
     */
    public void setEmptyView(View view);

	/**
	 * @param view - View to set
	 */
    public void setEmptyViewInternal(View view);
}
