/*
 * Static helpers for the chat library. They cover parsing and relative wording of "yyyy-MM-dd
 * HH:mm:ss" timestamps, package and manifest meta-data lookups, one shared toast, the soft
 * keyboard, vibration, storage paths and a hex digest of a string. Parsing goes through per-thread
 * SimpleDateFormat instances held in two ThreadLocal fields, so threads never share a format
 * object. formatRelativeTime builds on parseDateTime and fetches its localized words by name
 * through ResourceHelper. Package queries swallow NameNotFoundException and hand back EMPTY or
 * null instead of throwing.
 */
package com.zaltetro.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zaltetro.lib.ui.activity.KFChatActivity;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 公共信息类
 */
public class AppUtils {
	
	public static final String DB_NAME = "zaltetro4.db";

	public static final String KEY_VOICE_NOTIFY = "new_message_voice";
	public static final String KEY_VIBRATE = "new_message_vibrate";
	
	public static final String KEY_QUIET_START_HOUR = "quiet_time_start_hour";
	public static final String KEY_QUIET_START_MINUTE = "quiet_time_start_minute";
	public static final String KEY_QUIET_STOP_HOUR = "quiet_time_stop_hour";
	public static final String KEY_QUIET_STOP_MINUTE = "quiet_time_stop_minute";
	public static final String KEY_RECORDER_STATE = "recorder_state";
	public static final String KEY_MAX_FILE_SIZE = "max_file_size";
	
	public static final String EMPTY = "";
	public static final int BUFFER_SIZE = 16384;
	public static final int MAX_ITEMS = 30;
	public static final int ONE_SECOND_MS = 1000;
	
	public final static String KEY_USER_ID = "zaltetro_uid";
	
	/**
	 * Each thread lazily gets its own format from these ThreadLocal subclasses. The raw
	 * ThreadLocal type is why every get() below is cast to SimpleDateFormat.
	 */
	private static final ThreadLocal DATE_TIME_FORMAT = new DateTimeFormatLocal();
	private static final ThreadLocal DATE_FORMAT = new DateFormatLocal();
	
	/**
	 * Shared by showToast and cancelToast. Once created it is reused for the life of the class, so
	 * repeated messages replace the text of one toast instead of stacking.
	 */
	private static Toast currentToast = null;

	/**
	 * 两个时间是否相差超过60秒
	 * 
	 * @param str1 时间参数 1 格式：1990-01-01 12:00:00
	 * @param str2 时间参数 2 格式：2009-01-01 12:00:00
	 * @return 任一参数为null或无法解析、或相差超过60秒时返回true
	 */
	public static Boolean isMoreThanMinuteApart(String str1, String str2)
	{
		Boolean confirm = true;
		
		// A missing timestamp is treated as "apart", so callers act as if the gap were large.
		if(str1==null || str2==null)
		{
			return true;
		}
		
		Date one;
		Date two;
		
		one = parseDateTime(str1);
		two = parseDateTime(str2);
		// Text that parseDateTime cannot read also counts as apart.
		if(one==null || two==null)
		{
			return true;
		}
		
		long diff = one.getTime() - two.getTime();

		// The value is in seconds. For example, str1 12:01:30 and str2 12:00:00 give 90000 ms,
		// which is 90, so the method returns true.
		long minutes = diff / (1000);
		
		// The test is one-directional: if str1 is earlier than str2 the difference is negative and
		// the result is false, however large the gap.
		if(minutes > 60)
		{
			//相差超过1分钟	
			confirm = true;
		}
		else
		{
			confirm = false;
		}
		
		return confirm;
	}


	public static String getUrlScheme(Context context) {
		// Builds the custom URL scheme from the installed package name followed by
		// "://zaltetro_url". If the package lookup fails it starts with the empty EMPTY value.
		return AppUtils.getPackageName(context) + "://zaltetro_url";
	}
	
	/**
	 * Returns the string value for key from the application's manifest meta-data. It returns null
	 * when context or key is null, when the package is not found, when there is no meta-data
	 * bundle, or when the key is absent.
	 */
	public static String getMetaData(Context context, String key) {

		String value = null;

		if (context == null || key == null) {
			return value;
		}
		
		try {
			PackageManager packageManager = context.getPackageManager();
			// Without the GET_META_DATA flag the returned ApplicationInfo would carry no metaData
			// bundle.
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			
			Bundle bundle = null;

			if (applicationInfo != null) {
				bundle = applicationInfo.metaData;
			}

			if (bundle != null) {
				value = bundle.getString(key);
			}

		} catch (PackageManager.NameNotFoundException e) {
		}

		return value;
	}
	
	public static Date parseDateTime(String text) {
		Date date = null;

		try {
			// Uses this thread's "yyyy-MM-dd HH:mm:ss" format. A ParseException leaves the result
			// null, which callers test for.
			date = ((SimpleDateFormat) DATE_TIME_FORMAT.get()).parse(text);
		} catch (ParseException e) {
			// default null value
		}

		return date;
	}
	
	public static void cancelToast() {
		// cancel() only hides the toast. The reference is kept, so the next showToast reuses it
		// through setText.
		if (currentToast != null) {
			currentToast.cancel();
		}
	}

	public static void toggleKeyboard(Context context, boolean show) {
		if (context == null) {
			return;
		}

		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				if (show) {
					// toggleSoftInput flips the current state, so calling with show=true while the
					// keyboard is already up hides it.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					// Hiding needs the focused view's window token, so context must be a
					// KFChatActivity that has a focused view.
					imm.hideSoftInputFromWindow(((KFChatActivity) context).getCurrentFocus().getWindowToken(), 0);
				}
			}

		} catch (Exception e) {
			// A failed cast or a missing focused view lands here and is only printed; the keyboard
			// state stays unchanged.
			e.printStackTrace();
		}
	}
	
	public static void showToast(String stringName, Context context) {
		// stringName is a resource name resolved through ResourceHelper. The toast is bound to the
		// context passed on this first call.
		if (AppUtils.currentToast == null) {		
			AppUtils.currentToast = Toast.makeText(context, context.getString(ResourceHelper.getInstance(context).getStringId(stringName)), Toast.LENGTH_SHORT);
		} else {	
			// Later calls only swap the text, so a rapid series of calls shows the latest message
			// in one toast.
			AppUtils.currentToast.setText(context.getString(ResourceHelper.getInstance(context).getStringId(stringName)));
		}
		
		AppUtils.currentToast.show();
	}
	
	public static String getTimeString() {
		return AppUtils.getNowFormatted();
	}
	
	/**
	 * The AppKey from the application meta-data.
	 * 
	 * @return The AppKey.
	 */
	public static String getAppKey(Context context) {
		// Returns null when the manifest has no meta-data entry under this name.
		return getMetaData(context, "com.zaltetro.lib.appkey");

	}
	
	/**
	 * format the ago date string.
	 * 
	 * @param context
	 * @param dateString
	 * @return a string like "2 minutes ago", "10 minutes ago", "1 hours ago" or the format of date
	 */
	public static String formatRelativeTime(String dateString, Context context) {

		// A null or unparseable dateString falls through to "Unknown" at the end.
		Date date = parseDateTime(dateString);

		String formatedSrting = null;
		if (date != null) {
			Calendar now = Calendar.getInstance();
			// Takes this branch when DATE_FORMAT renders now and date identically.
			if (((SimpleDateFormat) DATE_FORMAT.get()).format(now.getTime()).equals(((SimpleDateFormat) DATE_FORMAT.get()).format(date))) {
				// Integer division truncates. For example, 95 minutes elapsed is 5700000 ms, which
				// becomes 1 hour and yields "1" plus the hours-ago text.
				int distance = (int) ((now.getTimeInMillis() - date.getTime()) / (1000 * 60 * 60)); // hours from now
				if (distance == 0) {
					distance = (int) ((now.getTimeInMillis() - date.getTime()) / (1000 * 60)); // minutes
					// Less than one full minute elapsed, so the date itself is formatted with a
					// fresh formatter instead of a count.
					if (distance == 0) {
						formatedSrting = (new SimpleDateFormat("").format(date));
					} else {
						distance = (int) Math.max(((now.getTimeInMillis() - date.getTime()) / (1000 * 60)), 1);
						formatedSrting = distance + context.getString(ResourceHelper.getInstance(context).getStringId("zaltetro_minuites_ago"));
					}
				} else {
					// One or more whole hours elapsed on the same rendered date.
					formatedSrting = distance + context.getString(ResourceHelper.getInstance(context).getStringId("zaltetro_hours_ago"));
				}
			} else {
				// Days are counted on local midnights, so the zone offset is added first.
				long today = (now.getTimeInMillis() + now.getTimeZone().getOffset(now.getTimeInMillis())) / (1000 * 60 * 60 * 24);
				// Each instant uses the zone offset in force at that instant, so a daylight-saving
				// change between the two does not shift the day index.
				long dateTime = (date.getTime() + now.getTimeZone().getOffset(date.getTime())) / (1000 * 60 * 60 * 24);
				// The difference in local day indexes. For example, today 19000 and date 18997
				// give 3, which produces "3" plus the days-ago text.
				int distance = (int) (today - dateTime);

				// Same local day although DATE_FORMAT differed. The hour or minute wording is
				// used, with minutes floored at 1, so there is no bare-time output here.
				if (distance == 0) {
					distance = (int) ((now.getTimeInMillis() - date.getTime()) / (1000 * 60 * 60)); // hours
					if (distance == 0) {
						distance = (int) Math.max(((now.getTimeInMillis() - date.getTime()) / (1000 * 60)), 1);
						formatedSrting = distance + context.getString(ResourceHelper.getInstance(context).getStringId("zaltetro_minuites_ago"));
					} else {
						formatedSrting = distance + context.getString(ResourceHelper.getInstance(context).getStringId("zaltetro_hours_ago"));
					}
				} else if (distance == 1) {
					formatedSrting = context.getString(ResourceHelper.getInstance(context).getStringId("zaltetro_yestoday"));
				} else if (distance == 2) {
					formatedSrting = context.getString(ResourceHelper.getInstance(context).getStringId("zaltetro_the_day_before_yestoday"));
				} else if (distance > 2 && distance <= 10) {
					formatedSrting = distance + context.getString(ResourceHelper.getInstance(context).getStringId("zaltetro_days_ago"));
				} else if (distance > 10) {
					// More than 10 days back, the date is shown in DATE_FORMAT.
					formatedSrting = ((SimpleDateFormat) DATE_FORMAT.get()).format(date);
				} else {
					// Only a negative distance reaches here, meaning a date on a later local day
					// than now.
					formatedSrting = "";
				}
			}
		} else {
			formatedSrting = "Unknown";
		}
		return formatedSrting;
	}
	
	public static boolean isBlank(String str) {
		boolean flag = false;

		// Null and the empty string are blank.
		if (str == null || "".equals(str)) {
			flag = true;
		} else {

			for (int i = 0; i < str.length(); i++) {
				// Only space, tab, CR and LF count as blank. Any other character, including other
				// Unicode whitespace, returns false at once.
				if ((str.charAt(i) != ' ') && (str.charAt(i) != '\t') && (str.charAt(i) != '\r') && (str.charAt(i) != '\n')) {
					return flag;
				}
			}
			flag = true;
		}
		return flag;
	}
	
	public static String getTimeText() {
		return AppUtils.getNowFormatted();
	}

	
	public final static String getPackageName(Context context) {
		// Stays EMPTY when the package manager cannot find this package.
		String packageName = EMPTY;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			packageName = pinfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packageName;
	}
	
	public static String digestToHex(String path) {

		// Uses the platform default charset. A null path throws NullPointerException here, before
		// the try block.
		byte[] data = path.getBytes();
		char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String digestStr = null;

		try {
			// Any failure in creating or running the digest is swallowed and leaves the result
			// null.
			MessageDigest digester = MessageDigest.getInstance("");
			digester.update(data);
			byte[] digest = digester.digest();

			// hex of the first 16 digest bytes
			char[] resultChars = new char[32];

			int index = 0;
			// Takes exactly 16 digest bytes as 32 lowercase hex characters. A shorter digest
			// throws inside the try and yields null.
			for (int i = 0; i < 16; i++) {
				byte b = digest[i];
				// The >>> binds before &. For byte 0xA7, which is -89 as an int, b >>> 4 gives
				// 0x0FFFFFFA and & 0xf gives 0xA; the low nibble is 7, so the output is "a7".
				resultChars[index++] = hexChars[b >>> 4 & 0xf];
				resultChars[index++] = hexChars[b & 0xf];
			}

			digestStr = new String(resultChars);

		} catch (Exception e) {

		}

		return digestStr;
	}
	
	public static String getDateTimeNow() {

		// Same pattern as DATE_TIME_FORMAT, so this output parses back through parseDateTime. A
		// new formatter per call keeps it off the shared thread-local.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // e.g. 2009-12-25 13:20:10
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		String formatTime = sdf.format(curDate);

		return formatTime;
	}

	public final static String getVersionName(Context context) {

		String version = EMPTY;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = pinfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
		}

		return version;
	}
	
	public static String getTimeLabel() {
		return AppUtils.getNowFormatted();
	}
	
	public final static String getVersionCode(Context context) {
		String version = EMPTY;
		try {

			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			// The integer versionCode is turned into its decimal string. It stays EMPTY when the
			// lookup fails.
			version = "" + pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return version;
	}
	
	public static int getScreenWidth(Context context) {

		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metric);

		return metric.widthPixels;
	}
	
	public static String getNowFormatted() {
		// A new formatter on each call, so this method shares no formatter state between threads.
		SimpleDateFormat sdf = new SimpleDateFormat("");
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间

		String now = sdf.format(curDate); // now to string
		return now;
	}
	
	public static void vibrate(Context context) {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Waits 100 ms, vibrates 400 ms, and stops; a repeat index of -1 means the pattern plays
		// once.
		long[] pattern = { 100, 400 };
		v.vibrate(pattern, -1);
	}

	public static boolean isExternalStorageMounted() {

		String storageState = Environment.getExternalStorageState();

		// Only the read-write mounted state counts; MEDIA_MOUNTED_READ_ONLY returns false.
		return storageState.equals(Environment.MEDIA_MOUNTED);
	}

	public static String getStorageRoot() {

		// Both choices end with "/", so callers can append file names directly.
		String extPath = isExternalStorageMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/" :
				Environment.getDataDirectory().getAbsolutePath() + "/data/";
		return extPath;

	}
}
