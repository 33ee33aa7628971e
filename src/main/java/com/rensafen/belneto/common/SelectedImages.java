/*
 * Static holder for chosen images, shared between screens.
 */
package com.rensafen.belneto.common;

import com.rensafen.belneto.bean.ImageItemBean;

import java.util.ArrayList;

/**
 * 晒单选中的本地图片：相册页写入，上传页读取(两个名字是同一个列表)
 */
public class SelectedImages {
	public static ArrayList<ImageItemBean> items = new ArrayList<ImageItemBean>();
	/**
	 * Both fields point to the same list. Assigning a new list to either one splits them, so
	 * change the list in place instead.
	 */
	public static ArrayList<ImageItemBean> selectedList = items;
}
