/*
 * Reloads the owning SettingsStore's cached username, password, nickname and debug flag after any
 * key in its preferences changes.
 */
package com.zaltetro.lib.util;

import android.content.SharedPreferences;

class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final SettingsStore owner;

	PrefsChangeListener(SettingsStore settingsStore) {
		owner = settingsStore;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		owner.reload();
	}
}
