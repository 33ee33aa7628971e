/*
 * Shared constants. CATE_IDS and CATE_NAMES are parallel arrays, so they must keep the same length
 * and order.
 */
package com.rensafen.belneto.util;

import com.belneto.app.AppPaths;

/**
 * 常量：图片目录，首页没有缓存分类时用的本地分类(id 和名称一一对应)，是否有新版本
 */
public class Consts {
	public static final String IMAGE_DIR = AppPaths.IMAGES_DIR;

	public static final String[] CATE_IDS = { "1", "2", "3", "4", "5" };

	public static final String[] CATE_NAMES = { "女装", "男装", "居家", "美食", "数码" };

	public static boolean isUpdate = false;
}
