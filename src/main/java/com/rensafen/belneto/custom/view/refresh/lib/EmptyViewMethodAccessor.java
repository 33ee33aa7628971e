package com.rensafen.belneto.custom.view.refresh.lib;

import android.view.View;

/**
 * Simple interface to allow
 * {@link android.widget.AdapterView#setEmptyView(android.view.View)} to be
 * called from within the Library.
 */
public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	/**
	 * A second entry point, next to setEmptyView, for setting the empty view from library code.
	 */
	public void setEmptyViewInternal(View emptyView);
}
