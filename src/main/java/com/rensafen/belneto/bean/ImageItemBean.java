package com.rensafen.belneto.bean;

/**
 * 本地图片：id、缩略图路径、原图路径
 */
public class ImageItemBean {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
}
