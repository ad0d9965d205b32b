/*
 * Keeps one stored record of counts per member in an XML file named by XML_NAME. Each record is a
 * string map under TAG_NAME, keyed by memberId, and the whole file is read and rewritten through
 * FileUtil. queryHongdianNumber returns the stored record; when there is none, it fetches fresh
 * counts through MemberServiceImpl and stores them. addHongdian replaces every record of the
 * member, while updateHongdian only overwrites a record that already exists. Values are stored as
 * String.valueOf text and parsed back with toInteger.
 */
package com.syvinia.service.impl;

import android.content.Context;

import com.syvinia.pojo.HongdianNumber;
import com.syvinia.service.MemberXmlHongdianService;
import com.syvinia.util.FileUtil;
import com.syvinia.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员红点数保存到XML文件，每个会员一条
 */
public class MemberXmlHongdianServiceXml implements MemberXmlHongdianService {

	private static final String XML_NAME = "loghongdian";
	private static final String TAG_NAME = "hongdian";

	/**
	 * 查询保存的会员红点数 若无内容 则重新查询并保存
	 */
	@Override
	public HongdianNumber queryHongdianNumber(Context context, Integer memberId) {
		List<Map<String, String>> list = FileUtil.xmlParser(context, XML_NAME, TAG_NAME);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// Returns the first record whose memberId matches; addHongdian removes older
				// copies, so at most one should be found.
				if (String.valueOf(memberId).equals(list.get(i).get("memberId"))) {
					return mapToHongdian(list.get(i));
				}
			}
		}
		// 本地没有，重新查询
		HongdianNumber hongdian = new MemberServiceImpl().queryMemberHongdian(context);
		if (hongdian != null) {
			hongdian.setMemberId(memberId);
			addHongdian(context, hongdian);
		}
		return hongdian;
	}

	/**
	 * 添加红点数据，替换该会员原有的数据
	 */
	@Override
	public boolean addHongdian(Context context, HongdianNumber model) {
		List<Map<String, String>> list = FileUtil.xmlParser(context, XML_NAME, TAG_NAME);
		if (list == null)
			list = new ArrayList<Map<String, String>>();

		for (int i = 0; i < list.size(); i++) {
			if (String.valueOf(model.getMemberId()).equals(list.get(i).get("memberId"))) {
				list.remove(i);
				// Stepping back keeps the index on the element that shifted into slot i, so two
				// matching records in a row are both removed.
				i--;
			}
		}
		// The new record is appended at the end, so record order changes whenever a member is
		// re-added.
		list.add(hongdianToMap(model));
		return FileUtil.xmlWriter(context, XML_NAME, TAG_NAME, list);
	}

	/**
	 * 修改该会员的红点数据
	 */
	@Override
	public boolean updateHongdian(Context context, HongdianNumber hongdian) {
		boolean isUpdated = false;
		boolean isFound = false;
		List<Map<String, String>> list = FileUtil.xmlParser(context, XML_NAME, TAG_NAME);
		// An empty or unreadable file gives false without writing anything, and so does a file
		// with no record for this member.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (String.valueOf(hongdian.getMemberId()).equals(list.get(i).get("memberId"))) {
					list.set(i, hongdianToMap(hongdian));
					isFound = true;
					break;
				}
			}
			//没有该会员的记录时不算修改成功
			isUpdated = isFound && FileUtil.xmlWriter(context, XML_NAME, TAG_NAME, list);
		}
		return isUpdated;
	}

	private Map<String, String> hongdianToMap(HongdianNumber model) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("memberId", String.valueOf(model.getMemberId()));
		map.put("daiJieDan", String.valueOf(model.getDaiJieDan()));
		map.put("jieDan", String.valueOf(model.getJieDan()));
		map.put("fuWu", String.valueOf(model.getFuWu()));
		map.put("jobDaiFukuan", String.valueOf(model.getJobDaiFukuan()));
		map.put("wanCheng", String.valueOf(model.getWanCheng()));
		map.put("zong", String.valueOf(model.getZong()));
		return map;
	}

	private HongdianNumber mapToHongdian(Map<String, String> map) {
		HongdianNumber model = new HongdianNumber();
		model.setMemberId(toInteger(map.get("memberId")));
		model.setDaiJieDan(toInteger(map.get("daiJieDan")));
		model.setJieDan(toInteger(map.get("jieDan")));
		model.setFuWu(toInteger(map.get("fuWu")));
		model.setJobDaiFukuan(toInteger(map.get("jobDaiFukuan")));
		model.setWanCheng(toInteger(map.get("wanCheng")));
		model.setZong(toInteger(map.get("zong")));
		return model;
	}

	// 未保存的数值为null
	private Integer toInteger(String value) {
		// Non-numeric text makes Integer.valueOf throw NumberFormatException, which is not caught
		// here.
		return StringUtil.isNull(value) ? null : Integer.valueOf(value);
	}
}
