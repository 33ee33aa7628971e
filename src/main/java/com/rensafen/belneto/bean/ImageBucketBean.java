/*
 * Plain holder pairing a bucket name with its image list and a count starting at 0.
 */
package com.rensafen.belneto.bean;

import java.util.List;

/**
 * 类说明：本地图片集合对象
 *
 */
public class ImageBucketBean {

	public int count = 0;
	public String bucketName;
	public List<ImageItemBean> imageList;
}
