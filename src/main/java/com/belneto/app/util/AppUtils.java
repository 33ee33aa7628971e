/*
 * Builds a device identifier string and answers simple questions about the running app and the
 * phone's installed packages. The identifier comes from the first usable source in a fixed chain,
 * with a random UUID kept in private shared preferences as the final fallback, so the same value
 * returns across launches. Other helpers read the app's version name and code, filter out system
 * packages and build a labelled support text block.
 */
package com.belneto.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lib.core.util.Logger;
import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.entity.Person;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AppUtils {

	/**
	 * Always starts with "a", then tries sources in order: a stored device_token with no tag ("a"
	 * + token), then the Wi-Fi MAC ("awifi" + mac), IMEI ("aimei" + imei), SIM serial ("asn" +
	 * serial), and finally the persisted UUID ("aid" + uuid).
	 */
	public static String getMacAddress() {
		StringBuilder uid = new StringBuilder();
		uid.append("a");
		try {
			String deviceToken = MyApplication.get("device_token", null);
			if (!TextUtils.isEmpty(deviceToken)) {
				uid.append(deviceToken);
				Logger.log("deviceId:" + uid.toString());
				return uid.toString();
			}

			WifiManager wifi = (WifiManager) MyApplication.sContext.getSystemService(Context.WIFI_SERVICE);

			WifiInfo info = wifi.getConnectionInfo();
			String mac = info.getMacAddress();

			// A MAC that is empty or equal, ignoring case, to any of the listed constant strings
			// is skipped, so the chain moves on to the telephony sources.
			if (!TextUtils.isEmpty(mac) && !"00:00:00:00:00:00".equalsIgnoreCase(mac)
					&& !"02:00:00:00:00:00".equalsIgnoreCase(mac) && !"000000000000000".equalsIgnoreCase(mac)) {
				uid.append("wifi");
				uid.append(mac);
				return uid.toString();
			}

			TelephonyManager tm = (TelephonyManager) MyApplication.sContext.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (!TextUtils.isEmpty(imei) && !"0000000000000".equalsIgnoreCase(imei)) {
				uid.append("imei");
				uid.append(imei);
				return uid.toString();
			}

			String snImei = tm.getSimSerialNumber();
			if (!TextUtils.isEmpty(snImei)) {
				uid.append("sn");
				uid.append(snImei);
				return uid.toString();
			}

		} catch (Exception e) {
			// Any exception from these lookups skips every remaining hardware source and goes
			// straight to the UUID fallback below.
			e.printStackTrace();
		}

		// fall back to a UUID stored in shared preferences
		String uuid = getOrCreateUuid(MyApplication.sContext);
		// If no UUID could be read or made, the result is just "a".
		if (!TextUtils.isEmpty(uuid)) {
			uid.append("id");
			uid.append(uuid);
		}
		return uid.toString();
	}

	/**
	 * Reads "uuid" from the "sysCacheMap" preferences; only when it is absent or empty is a new
	 * random UUID made and saved, so later calls return that same value.
	 */
	public static String getOrCreateUuid(Context context) {
		String uuid = null;
		SharedPreferences sp = getPreferences(context, "sysCacheMap");
		if (null != sp) {
			uuid = sp.getString("uuid", null);
		}
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			saveString(context, "sysCacheMap", "uuid", uuid);
		}
		return uuid;
	}

	private static SharedPreferences getPreferences(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static void saveString(Context context, String name, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		et.putString(key, value);
		// commit() writes synchronously, so the UUID is stored before getOrCreateUuid returns it.
		et.commit();
	}

	public static boolean isPackageInstalled(String packagename) {
		boolean result = false;
		// Null or empty names return false without querying the package manager.
		if (packagename == null || "".equals(packagename)) {
			return result;
		}
		try {
			MyApplication.sContext.getPackageManager().getApplicationInfo(
					packagename,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}
		return result;
	}

	public static ArrayList<PackageInfo> getUserApps(Context context) {
		ArrayList<PackageInfo> filterList = new ArrayList<PackageInfo>();
		List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0); // Value is 0, get the install package information
		for (int i = 0; i < list.size(); i++) {
			PackageInfo packageInfo = list.get(i);
			// Keeps only packages whose FLAG_SYSTEM bit is clear.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				// Non-system applications,into filterList
				filterList.add(packageInfo);
			}
		}
		return filterList;
	}

	public static String getVersionName() {
		PackageManager packageManager = MyApplication.sContext.getPackageManager();
		String version = null;
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(MyApplication.sContext.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// When the package lookup fails, the version name comes from a string resource
			// instead.
			version = MyApplication.string(R.string.v_name);
		}
		return version;
	}

	public static int getVersionCode() {
		int code = 0;
		PackageManager packageManager = MyApplication.sContext.getPackageManager();

		try {
			PackageInfo packInfo = packageManager.getPackageInfo(MyApplication.sContext.getPackageName(), 0);
			// Stays 0 if the lookup throws.
			code = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * The uid and mobile lines appear only for a logged-in person, and the channel line only when
	 * the channel value is non-empty; the text is logged before being returned.
	 */
	public static String getSystemInfo() {
		Person person = Person.getCurPerson();
		StringBuilder builder = new StringBuilder();
		builder.append("系统提示：\n");
		builder.append("版本号：").append(MyApplication.string(R.string.v_code)).append("；\n");
		builder.append("设备：安卓").append("；\n");
		if (person.islogin()) {
			builder.append("uid：").append(person.getUid()).append("；\n");
			builder.append("手机：").append(person.getMobile()).append("；\n");
		}
		String channel = AppUtils2.getChannel("UMENG_CHANNEL");
		if (!TextUtils.isEmpty(channel)) {
			builder.append("渠道：").append(channel).append("；\n");
		}
		Logger.log(builder.toString());

		return builder.toString();
	}
}
