/*
 * Serializable record of one image's id, selection flag and two path strings.
 */
package com.syvinia.control.view.localPic;

import java.io.Serializable;

/** 封装选中图片的信息 */
public class ImageItem implements Serializable {
	
    public int imageId;
    public boolean isSelected=false;
    public String thumbnailPath;	//缩略图路径
    public String imagePath;
}
