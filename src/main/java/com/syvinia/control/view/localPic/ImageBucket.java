/*
 * Mutable holder of a bucket's images; count is set separately, not derived from imageList.
 */
package com.syvinia.control.view.localPic;

import java.util.List;

///** 封装图片文件夹信息 */
public class ImageBucket {
	
    public int count = 0;
    public String bucketName;
    public boolean isSelect;	//是否被选择
    public List<ImageItem> imageList;
}
