/*
 * Resolves resource ids by name at run time through reflection on the host application's generated
 * R classes. Their names are built from context.getPackageName(), so library code can refer to
 * resources it was not compiled against. getInstance builds one instance, whose constructor loads
 * each class once into static fields. A class that fails to load is logged and left null. Every
 * getter funnels into getRes, which reads a public static int field and returns -1 when the class
 * or field is missing. Several getters are aliases over the same class field.
 */
package com.zaltetro.lib.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 动态加载对应包名下的R文件，然后返回对应的资源id
 */
public class ResourceHelper {
	
	/**
	 * Built on the first getInstance call and never replaced.
	 */
	private static ResourceHelper instance;  // 单例模式
	
	private Context context = null;
	
	/**
	 * Static, but assigned only by the constructor, which the singleton runs once.
	 */
	private static Class rootClass = null;
	private static Class dimenClass = null;
	private static Class drawableClass = null;
	private static Class layoutClass = null;
	private static Class idClass = null;
	private static Class styleClass = null;
	private static Class styleableClass = null;
	private static Class stringClass = null;
	private static Class arrayClass = null;
	private static Class attrClass = null;
	private static Class animClass = null;
	
	private ResourceHelper(Context context)
	{
	    
	    // Keeps the application context, so the singleton does not hold the Activity that may have
	    // been passed in.
	    this.context = context.getApplicationContext();
	    
	    // 通过应用程序包名来初始化R文件中各子类
		try
		{
			// Each class is loaded in its own try block, so one missing class does not stop the
			// others from loading.
			ResourceHelper.dimenClass = Class.forName(this.context.getPackageName() + ".R$dimen");
		}
		catch (ClassNotFoundException e) {
			DebugLog.debugLog(e.getMessage());
		}
		
		
		try
		{
			ResourceHelper.drawableClass = Class.forName(this.context.getPackageName() + ".R$drawable");
		} catch (ClassNotFoundException e) {
			DebugLog.debugLog(e.getMessage());
		}
		
		
		try
		{
			ResourceHelper.layoutClass = Class.forName(this.context.getPackageName() + ".R$layout");
		} catch (ClassNotFoundException e) {
			DebugLog.debugLog(e.getMessage());
		}
		
		
		try
		{
			ResourceHelper.rootClass = Class.forName(this.context.getPackageName() + "");
		} catch (ClassNotFoundException e) {
			DebugLog.debugLog(e.getMessage());
		}
		
		
		try
		{
			
			ResourceHelper.idClass = Class.forName(this.context.getPackageName() + "");
		} catch (ClassNotFoundException e) {
			DebugLog.debugLog(e.getMessage());
		}
		
		
		try
		{
			ResourceHelper.styleClass = Class.forName(this.context.getPackageName() + ".R$style");
		} catch (ClassNotFoundException e) {
			DebugLog.debugLog(e.getMessage());
		}
		
		
		try
		{
			ResourceHelper.styleableClass = Class.forName(this.context.getPackageName() + ".R$styleable");
		} catch (ClassNotFoundException e) {
			DebugLog.debugLog(e.getMessage());
		}
		
		
		try
		{
			ResourceHelper.stringClass = Class.forName(this.context.getPackageName() + ".R$string");
		} catch (ClassNotFoundException e) {
			DebugLog.debugLog(e.getMessage());
		}
		
		
		try
		{
			ResourceHelper.arrayClass = Class.forName(this.context.getPackageName() + ".R$array");
		} catch (ClassNotFoundException e) {
			DebugLog.debugLog(e.getMessage());
		}
		
		
		try
		{
			ResourceHelper.attrClass = Class.forName(this.context.getPackageName() + "");	
		} catch (ClassNotFoundException e) {
			DebugLog.debugLog(e.getMessage());
		}
		
		
		try
		{
			ResourceHelper.animClass = Class.forName(this.context.getPackageName() + ".R$anim");
		} catch (ClassNotFoundException e) {
			DebugLog.debugLog(e.getMessage());
		}
	}
	
	private int getRes(Class resClass, String pFieldName)  // 直接反射出R文件里面的字段
	{
		// -1 is the "not found" value. Passing it on to calls such as Context.getString makes them
		// throw Resources.NotFoundException.
		int iRet = -1;
		
		if(resClass==null)
		{
			DebugLog.debugLog("getRes(null," + pFieldName + ") ResClass is not initialized.");
			return iRet;
		}

		try {
			// getField finds only public fields, which is how generated R fields are declared.
			Field field = resClass.getField(pFieldName);  // 找到对应字段名的属性
			// For a static field the object argument of getInt is ignored, so passing the name
			// string has no effect on the result.
			iRet = field.getInt(pFieldName);
		} catch (Exception e) {
			DebugLog.debugLog("getRes(" + resClass.getName() + ", " + pFieldName + ") ");
			DebugLog.debugLog(e.getMessage());
		}
		
		return iRet;
	}
	
	// 单例模式
    public static ResourceHelper getInstance(Context context)
    {
        // Only the first context matters; later calls return the existing instance and ignore
        // their argument.
        if(instance==null)
        {
            instance = new ResourceHelper(context);
        }

        return instance;
    }
	
	public int getIdRes(String pViewName) {
		return getRes(ResourceHelper.idClass, pViewName);
	}
	
	public int getRootRes(String pViewName) {
		return getRes(ResourceHelper.rootClass, pViewName);
	}
	
	public int getDimenRes(String pViewName) {
		return getRes(ResourceHelper.dimenClass, pViewName);
	}
	
	public int getDrawableRes(String pViewName) {
		return getRes(ResourceHelper.drawableClass, pViewName);
	}

	public int getLayoutRes(String pViewName) {
		return getRes(ResourceHelper.layoutClass, pViewName);
	}
	
	public int getStyleRes(String pViewName) {
		return getRes(ResourceHelper.styleClass, pViewName);
	}
	
	public int getStyleableRes(String pViewName) {
		return getRes(ResourceHelper.styleableClass, pViewName);
	}
	
	public int getStringId(String pViewName) {
		return getRes(ResourceHelper.stringClass, pViewName);
	}

	public int getArrayRes(String pViewName) {
		return getRes(ResourceHelper.arrayClass, pViewName);
	}
	
	public int getAttrRes(String pViewName) {
		return getRes(ResourceHelper.attrClass, pViewName);
	}

	/**
	 * Same lookup as getLayoutRes. getId and getViewId likewise both use idClass, and
	 * getDrawableId matches getDrawableRes.
	 */
	public int getLayoutId(String pViewName) {
		return getRes(ResourceHelper.layoutClass, pViewName);
	}
	
	public int getId(String pViewName) {
		return getRes(ResourceHelper.idClass, pViewName);
	}
	
	public int getViewId(String pViewName) {
		return getRes(ResourceHelper.idClass, pViewName);
	}
	
	public int getDrawableId(String pViewName) {
		return getRes(ResourceHelper.drawableClass, pViewName);
	}
	
	public int getAnimId(String pViewName) {
		return getRes(ResourceHelper.animClass, pViewName);
	}
	
	public CharSequence getString(String pViewName) {
		// Context.getText throws Resources.NotFoundException when the name resolved to -1.
		return context.getText(getStringId(pViewName));
	}
}
