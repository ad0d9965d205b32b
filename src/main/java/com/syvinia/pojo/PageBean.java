/*
 * Serializable holder for one page of results: the current page, the page count and that page's
 * items. The counters start at 0 and the list at null until set.
 */
package com.syvinia.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据
 */
public class PageBean<T> implements Serializable{
	
	private int currentPage;		//当前页
	private int totalPage;		//总页数
	private List<T> list;		//当前页数据
	
	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public List<T> getList() {
		return list;
	}
	public void setList(List<T> list) {
		this.list = list;
	}
}
