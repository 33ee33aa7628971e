/*
 * Process-wide singleton over the private SharedPreferences file named by
 * ChatStrings.SHARED_PREFS_NAME. The typed getters fall back to the default when a stored value
 * has another type. The username, password, nickname and debug flag are cached in fields. reload
 * fills them at construction, and the listener refills them after every change. Each setter
 * commits one key synchronously and then tells BackupManager the data changed. Per-session values
 * live under keys formed as the session id plus a fixed suffix. The public fields are kept in
 * memory only.
 */
package com.zaltetro.lib.util;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.zaltetro.lib.api.KefuCallback;

public class SettingsStore {
	private static SettingsStore instance = null;

	/**
	 * Held in memory only, never written to preferences.
	 */
	public KefuCallback callback = null;
	public Boolean enabled = false;
	public String lastError = "";
	public int maxRetries = 5;

	// 最近一次打开的客服界面的标题、历史消息条数、是否显示菜单
	public String title = "";
	public int count = 0;
	public Boolean menu = false;

	private Boolean debugMode;
	private String username, password, nickname;
	private SharedPreferences prefs;
	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly; without
	 * this strong reference the listener could be collected and the cached fields would go stale.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener listener = new PrefsChangeListener(
			this);

	private Context context;

	private SettingsStore(Context context) {
		// The context from the first getInstance call is kept as given for as long as the static
		// instance lives.
		this.context = context;
		prefs = this.context.getSharedPreferences(
				ChatStrings.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		// Registered before the first reload, so no change after construction is missed.
		prefs.registerOnSharedPreferenceChangeListener(listener);
		reload();
	}

	/**
	 * Not synchronized; the first caller's context builds the instance.
	 */
	public static SettingsStore getInstance(Context context) {
		if (instance == null)
			instance = new SettingsStore(context);
		return instance;
	}

	/**
	 * Also called by PrefsChangeListener after any key changes, including changes made by this
	 * class's own setters.
	 */
	final void reload() {
		username = getString("username", "");
		password = getString("password", "");
		nickname = getString("nickname", "");
		debugMode = getBoolean("develper_debug_mode", false);
	}

	/**
	 * For example, a key stored as an int but read here throws ClassCastException, and defVal is
	 * returned.
	 */
	public float getFloat(String key, float defVal) {
		try {
			return prefs.getFloat(key, defVal);
		} catch (ClassCastException e) {
			DebugLog.debugLog("Failed to retrive setting " + key);
		}

		return defVal;
	}

	public int getInt(String key, int defVal) {
		try {
			return prefs.getInt(key, defVal);
		} catch (ClassCastException e) {
			DebugLog.debugLog("Failed to retrive setting " + key);
		}

		return defVal;
	}
	
	public Boolean getDebugMode()
	{
		return debugMode;
	}

	public Float setFloat(String key, Float val) {
			// commit writes synchronously. The value is returned so callers can cache it in one
			// step, and a null Float throws on unboxing.
			edit().putFloat(key, val).commit();
		notifyBackupChanged(key);
		return val;
	}
	
	public Integer setInt(String key, Integer val) {
		edit().putInt(key, val).commit();
		notifyBackupChanged(key);
	    return val;
	}
	
	public void setDebugMode(Boolean value)
	{
		// Stored under the key "develper_debug_mode", the same key reload reads.
		debugMode = setBoolean("develper_debug_mode", value);
	}

	public void setUsername(String val) {
		username = setString("username", val);
	}
	
	public void setShowNotification(String sessionId, Boolean ifShowNotification){
		// For session "wg1" the key is "wg1_ifshownotification". The other per-session setters
		// follow the same pattern with their own suffixes.
		setBoolean(sessionId + "_ifshownotification", ifShowNotification);
	}
	
	public void setSessionFlag(String sessionId, Boolean flag){
		setBoolean(sessionId + "_updateloginflag", flag);
	}
	
	public void setAgentName(String sessionId, String agentName){
		setString(sessionId + "_agentname", agentName);
	}

	public boolean getBoolean(String key, boolean defVal) {
		try {
			return prefs.getBoolean(key, defVal);
		} catch (ClassCastException e) {
			DebugLog.debugLog("Failed to retrive setting " + key);
		}

		return defVal;
	}

	public Boolean setBoolean(String key, Boolean val) {
			// A null Boolean throws on unboxing before anything is written.
			edit().putBoolean(key, val).commit();
		notifyBackupChanged(key);
		return val;
	}

	public String getUsername() {
		return username;
	}

	public void setPassword(String val) {
		password = setString("password", val);
	}
	
	public void setAgentNickname(String sessionId, String nickname){
		setString(sessionId + "_agentnickname", nickname);
	}

	public String getPassword() {
		return password;
	}
	
	public void setNickname(String val) {
		nickname = setString("nickname", val);
	}

	public void setAgentAvatar(String sessionId, String agentAvatarUrl){
		setString(sessionId + "_agentavatar", agentAvatarUrl);
	}
	
	public String getNickname() {
		// Falls back to the username when the nickname is null or only whitespace.
		return nickname != null && nickname.trim().length() != 0 ? nickname : username;
	}
	
	public String getAgentName(String sessionId){
		// Returns "visitor" when no agent name was stored for the session.
		return getString(sessionId + "_agentname", "visitor");
	}
	
	public void setSessionId(String sessionId, String chatSessionId){
		setString(sessionId + "_sessionid", chatSessionId);
	}
	
	public SharedPreferences.Editor edit() {
		// Each call returns a fresh Editor, so each setter commits exactly one key.
		return prefs.edit();
	}
	
	public String getAgentNickname(String sessionId){
		// The default is looked up through ResourceHelper on every call, even when a stored value
		// exists, because the argument is evaluated first.
		return getString(sessionId + "_agentnickname",  context.getString(ResourceHelper.getInstance(context).getStringId("zaltetro_default_agentnickname")));
	}

	public String setString(String key, String val) {
			// Per SharedPreferences, putting a null string removes the key.
			edit().putString(key, val).commit();
		notifyBackupChanged(key);
		
		return val;
	}
	
	public String getAgentAvatar(String sessionId){
		return getString(sessionId + "_agentavatar",  context.getString(ResourceHelper.getInstance(context).getStringId("zaltetro_default_agentavatarurl")));
	}

	public String getString(String key, String defVal) {
		try {
			return prefs.getString(key, defVal);
		} catch (ClassCastException e) {
			DebugLog.debugLog("Failed to retrive setting " + key);
		}

		return defVal;
	}
	
	
	public String getSessionId(String sessionId){
		// With nothing stored, the default is a new AppUtils.getTimeString() value that is not
		// saved, so repeated calls can return different ids.
		return getString(sessionId + "_sessionid", AppUtils.getTimeString());
	}
	
	public Boolean isShowNotification(String sessionId){
		// Notifications are shown by default until a session turns them off.
		return getBoolean(sessionId + "_ifshownotification",  true);
	}

	public boolean contains(String key) {
		return prefs.contains(key);
	}

	public void notifyBackupChanged(String key) {
		// BackupManager exists from API level 8, hence the guard. dataChanged only asks the backup
		// service to schedule a backup of this app's data.
		if (Build.VERSION.SDK_INT >= 8) {
			BackupManager manager = new BackupManager(
					context);
			manager.dataChanged();
		}
	}
}
