/*
 * Static helpers for an Android app: timed gates, time formatting from epoch seconds, dp/px
 * conversion, text cleanup, Base64 bitmap round trips, external-storage file and folder creation,
 * and a channel value read from manifest meta-data and then cached. The file helpers chain
 * downward: createFile calls getDirPath, which calls getOrCreateDir, which builds on
 * getSdCardPath, so asking for a file also creates its folder. The class holds no fields; the
 * gates and getChannel keep their state only in values stored through MyApplication.get and set.
 */
package com.belneto.app.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.rensafen.belneto.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AppUtils2 {
	/**
	 * 计算百分数
	 */
	public static int percent(float total, float q) {
        // Returns total as a whole-number percentage of q, truncated toward zero; a zero q returns
        // 0 instead of dividing. Example: total 3, q 8 gives 37.5, returned as 37.
        if(0 == q) return 0;
        return (int) (total / q * 100);
    }
	
	/**
	 * 判断是否该更新
	 */
	public static boolean shouldUpdate() {
		boolean isUpdate 		= false;
		Long dateline 			= System.currentTimeMillis() / 1000;
		Long lastUpdateTime 	= MyApplication.get("update_time", 0L);
		
		// True at most once per 12 hours (43,200 seconds): on the first call, when nothing is
		// stored, and then on any call more than 43,200 seconds after the stored time. Each true
		// result stores the current epoch seconds under update_time, which restarts the window;
		// false results leave it unchanged.
		if(lastUpdateTime == 0){
			isUpdate = true;
			MyApplication.set("update_time", dateline);
		}else{
			if((dateline - lastUpdateTime) > 12 * 60 * 60l){
				isUpdate = true;
				MyApplication.set("update_time", dateline);
			}
		}
		
		return isUpdate;
	}
	
	/**
	 * 是否可以执行
	 * @param maxTime 结束时间
	 * @param interval 间隔
	 */
	public static boolean shouldRun(Long maxTime, Long interval) {
		boolean shouldRun 		= false;
		Long dateline 			= System.currentTimeMillis() / 1000;
		Long lastUpdateTime 	= MyApplication.get("last_time", 0L);
		
		// Passes only while the current epoch second is before maxTime and at least interval
		// seconds have gone by since last_time. With nothing stored, last_time reads as 0, so the
		// first call before maxTime passes. Example: last_time 1000, now 1600, interval 600 gives
		// true and stores 1600.
		if(dateline < maxTime){
			if((dateline - lastUpdateTime) >= interval){
				shouldRun = true;
				MyApplication.set("last_time", dateline);
			}
		}
		
		return shouldRun;
	}
	
	/**
	 * 是否为首次展示
	 */
	public static boolean isFirstShow() {
		// Only reads is_show_first, defaulting to true when nothing is stored; this class never
		// writes it.
		return MyApplication.get("is_show_first", true);
	}
	
	/**
	 * 获取当前时间与某一时间间隔的天数。
	 */
	public static int daysSince(Long dateline) {
		// Whole days from dateline (epoch seconds) to now, truncated: 200,000 seconds gives 2. A
		// dateline more than a day ahead gives a negative count, and a null dateline fails on
		// unboxing and returns the initial -1 from the catch.
		int days = -1;
        try {
            Long time = System.currentTimeMillis() / 1000;
            Long durtimes = time - dateline;
            days = (int) (durtimes / 86400);
        } catch (Exception e) {
        	e.printStackTrace();
        }

        return days;
    }
	
	/**
     * 计算字符串的占有宽度（文本框）
     * @return 计算结果
     */
    public static float measureTextWidth(TextView TextViewfield, String text) {
    	// 获得当前画笔的字体的大小
    	Paint paint = TextViewfield.getPaint();
    	// Uses the TextView's own paint, so its current text size and typeface apply to the width.
    	return paint.measureText(text);
    }
    
    /**
     * 切换键盘
     */
    public static void toggleKeyboard(final boolean show, final View view) {
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one; the keyboard change runs about 100 ms later.
		new Handler().postDelayed(new SoftInputRunnable(view, show), 100);
    }
    
    /**
     * 格式化时间
     */
    @SuppressLint("SimpleDateFormat")
	public static String formatTime(Long time, String pattern) {
    	String formatString = "";
    	
    	// time is in epoch seconds and is multiplied by 1000 for Date; null or 0 gives an empty
    	// string rather than a formatted epoch start.
    	if(time != null && time != 0){
    		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
    		formatString = formatter.format(new Date(time * 1000));
    	}
    	
    	return formatString;
    }
    
    public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
    
    public static String normalizeTitle(String title) throws PatternSyntaxException {
    	// Maps the full-width brackets 【】 and the full-width exclamation mark to ASCII, then
    	// removes 『 and 』 and trims. Example: "【Hot】Title！『x』" becomes "[Hot]Title!x".
    	String nt = title.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!");
    	Pattern p = Pattern.compile("[『』]");
    	return p.matcher(nt).replaceAll("").trim();
    }
    
    public static String fullWidthToHalf(String sqx) {  
        char[] c = sqx.toCharArray();  
        for (int i = 0; i < c.length; i++) {  
            // The ideographic space U+3000 (12288) becomes a plain space, and U+FF01..U+FF5E
            // (65281..65374) shift down by 65248 onto ASCII 33..126, so full-width A (65313)
            // becomes 'A' (65). All other characters are kept.
            if (c[i] == 12288) {  
                // 全角空格  
                c[i] = (char) 32;  
            } else if (c[i] > 65280 && c[i] < 65375) {  
                // 其他符号都转换为半角  
                c[i] = (char) (c[i] - 65248);  
            }  
        }  
        return new String(c);  
    } 
    
    public static boolean isTopActivity(String activityName) {
        boolean ret = false;
        if (TextUtils.isEmpty(activityName)) {
            return ret;
        }

        ActivityManager am = (ActivityManager) MyApplication.sContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is asked for; its top activity's full class name is compared
        // ignoring case, and an empty name or empty task list gives false.
        List<RunningTaskInfo> taskInList = am.getRunningTasks(1);

        if (taskInList != null && taskInList.size() > 0) {
            ComponentName cn = taskInList.get(0).topActivity;
            String topActivity = cn.getClassName();
            if (activityName.equalsIgnoreCase(topActivity)){
                ret = true;
            }
        }

        return ret;
    }
    
    public static Bitmap decodeBase64Bitmap(String encodedata) {
    	// Base64.decode throws IllegalArgumentException on malformed text; BitmapFactory returns
    	// null when the bytes are not a decodable image.
    	byte[] data = Base64.decode(encodedata, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		return bitmap;
	}
    
    public static String encodeBitmapToBase64(Bitmap bitmap) {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality 100 has no effect; DEFAULT flags wrap the output with
		// line breaks, which decodeBase64Bitmap accepts.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		String string = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
		return string;
	}
    
    public static File createFile(String folderName, String filename) {
		File file = new File(getDirPath(folderName) + File.separator + filename);
		
		try {
			// createNewFile leaves an existing file untouched, and an IOException is only printed,
			// so the returned File may not exist on disk.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return file;
	}
    
    public static String getDirPath(String folderName) {
		String dir = getOrCreateDir(folderName).getAbsolutePath();
		return dir;
	}
	
	public static File getOrCreateDir(String folderName) {
		File dir = new File(getSdCardPath() + File.separator + folderName + File.separator);
		// The mkdirs result is not checked; it is false both when the folder already exists and
		// when creation fails, so callers get the path either way.
		dir.mkdirs();
		return dir;
	}
	
	public static String getSdCardPath() {
		File sdDir = Environment.getExternalStorageDirectory();
		return sdDir.getAbsolutePath();
	}
    
    /**
     * 格式化当前时间
     */
    @SuppressLint("SimpleDateFormat")
	public static String formatNow(String pattern) {
		// A new formatter per call means no SimpleDateFormat instance is shared across threads.
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(new Date());
    }
    
    /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px
     * */
    public static int dpToPx(float dpValue) {
        float scale = MyApplication.sResource.getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

	/** 
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
     * */
    public static int pxToDp(float pxValue) {
        float scale = MyApplication.sResource.getDisplayMetrics().density;
        // Same rounding in reverse: 28 px at density 2.75 is about 10.18, plus 0.5 truncates to
        // 10.
        return (int) (pxValue / scale + 0.5f);
    }
    
    /*
     * 节约bitmap内存的读取
     */
    public static Bitmap decodeResource(int id)
    {
    	BitmapFactory.Options options=new BitmapFactory.Options();
    	// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, halving memory for
    	// opaque images.
    	options.inPreferredConfig = Bitmap.Config.RGB_565;
    	options.inPurgeable = true;
    	options.inInputShareable = true;  
    	InputStream stream = MyApplication.sResource.openRawResource(id);
    	return BitmapFactory.decodeStream(stream, null, options);
    }
    
    /**
     * 获取渠道
     */
    public static String getChannel(String channelKey) {
    	String channel = null;
    	
    	if(!TextUtils.isEmpty(channelKey)){
    		// Once a channel is cached it is returned whatever key is passed; meta-data is read
    		// under channelKey only when nothing is cached. An empty key returns null without any
    		// lookup.
    		channel = MyApplication.get("channel", "");
    		
    		if(TextUtils.isEmpty(channel)){
    			channel = null;
    			try {
    				PackageManager packageManager = MyApplication.sContext.getPackageManager();
    				if(packageManager != null){
    					ApplicationInfo applicationInfo = packageManager.getApplicationInfo(MyApplication.sContext.getPackageName(), PackageManager.GET_META_DATA);
    					if(applicationInfo != null && applicationInfo.metaData != null){
    						// Concatenating with an empty string turns a numeric meta-data value
    						// into text, and a missing key into the text "null", which is
    						// non-empty and so is cached too.
    						channel = (applicationInfo.metaData.get(channelKey) + "");
    						
    						if(!TextUtils.isEmpty(channel)){
    	    					MyApplication.set("channel", channel);
    	    				}
    					}
    				}
    			} catch (NameNotFoundException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	
    	return channel;
    }
}
