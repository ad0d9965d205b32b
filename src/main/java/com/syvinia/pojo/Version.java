/*
 * Serializable bean for an update check: whether an update is needed, the new version's code, name
 * and package size, and its list of change notes.
 */
package com.syvinia.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 版本信息
 */
public class Version implements Serializable{
	
	private boolean isUpdate;		//是否需要更新
	/**
	 * Held as text, while StringUtil.getVersionCode returns an int, so comparing the two needs
	 * Integer.parseInt on this value first.
	 */
	private String versionCode;		//版本号
	private String versionName;		//版本名称
	private String versionSize;		//安装包大小
	private List<String> contentList;		//更新内容
	
	public boolean isUpdate() {
		return isUpdate;
	}
	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getVersionSize() {
		return versionSize;
	}
	public void setVersionSize(String versionSize) {
		this.versionSize = versionSize;
	}
	public List<String> getContentList() {
		return contentList;
	}
	public void setContentList(List<String> contentList) {
		this.contentList = contentList;
	}
}
