package com.zaltetro.lib.api;

/**
 * Implemented by the host app and handed in through the open-chat methods, which store it on
 * SettingsStore.
 */
public interface KefuCallback {
	public void onReceive(String msg);

	public Boolean isReady();
	public void onReset();
	public void onError(String error);
	public void onTitleChange(String title);
	/**
	 * Returns Boolean rather than boolean, so an implementation may return null.
	 */
	public Boolean isVisible();
	public void onClose();
	public void onStatusChange(String status);
}
