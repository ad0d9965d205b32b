/*
 * Keeps a short search history as one comma-joined string under the key search_content, in a
 * SharedPreferences file of the same name opened with the caller's mode. Adding moves a term to
 * the newest end and drops the oldest, reading returns the raw string, and checking looks for an
 * exact match.
 */
package com.syvinia.service.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.syvinia.service.SearchContentService;
import com.syvinia.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("CommitPrefEdits")
/**
 * 搜索内容服务
 *
 */
public class SearchContentServiceImpl implements SearchContentService {

	
	// 添加搜索内容
			@Override
			public void addSearchContent(Context context, int mode_private, String searchContent) {
				SharedPreferences  shared = context.getSharedPreferences("search_content", mode_private);
				String result = shared.getString("search_content", "");// 获取搜索过内容
				String intentString = "";
					// With ten or more stored terms, only the oldest one is dropped before
					// rebuilding; then any existing copy of the new term is skipped and the new
					// term is appended last. For example, "a,b,c" plus "b" gives "a,c,b". An empty
					// store splits into a single "" item, so the result is just the new term.
					String[] strItem = result.split(",");//  以逗号分隔字符串  
					if(strItem != null &&  strItem.length > 0){
						if(!strItem[0].equals("")){
							List<String> list = new ArrayList<String>(Arrays.asList(strItem));  
							if(list != null && list.size() > 9 ){// 存在搜素内容 检查结果是否大于 9 是删除
								list.remove(0);// 得到第一个内容删除
							}
							for(int i=0;i<list.size();i++){
								if(!list.get(i).equals(searchContent)){// 只保存一条数据
									intentString +=list.get(i) + ",";
								}
							}
							
						}
					}
				intentString +=searchContent;// 储存数据 以逗号分隔内容
				SharedPreferences.Editor editor = shared.edit();//获取编辑器
				editor.putString("search_content", intentString.trim());
				editor.commit();//提交修改
			}

			//清空搜索内容
			@Override
			public void emptySearchContent(Context context, int mode_private,
					String searchContent) {
				SharedPreferences  shared = context.getSharedPreferences("search_content", mode_private);
				SharedPreferences.Editor editor = shared.edit();//获取编辑器
				// Stores an empty string rather than removing the key, which readRearchContent and
				// hasResult treat the same as having no history.
				editor.putString("search_content", ""); 
				editor.commit();//提交修改
			}

			//读取搜索内容
			@Override
			public String readSearchContent(Context context, int mode_private) {
				SharedPreferences  shared = context.getSharedPreferences("search_content", mode_private);
				String result = shared.getString("search_content", "");
				return result;
			}

			//查询搜索记录中是否已有该内容
			@Override
			public boolean hasResult(Context context, int mode_private, String str) {
				boolean flag = false;
				SharedPreferences  shared = context.getSharedPreferences("search_content", mode_private);
				String result = shared.getString("search_content", "");
				String[] strItem = result.split(",");//  以逗号分隔字符串  
				// Compares each stored item by case-sensitive exact match, skipping blank items
				// such as the single one produced by an empty store.
				for(int i=0;i<strItem.length;i++){
					if(!StringUtil.isNull(strItem[i])){
						if(strItem[i].equals(str)){
							flag = true;
						}
					}
				}
				return flag;
			}
}
