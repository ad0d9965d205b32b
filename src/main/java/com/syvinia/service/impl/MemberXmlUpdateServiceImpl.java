/*
 * Keeps a short list of remembered login accounts in an XML store, which FileUtil reads and writes
 * under "logmembers"/"member" as one string map per account. Adding reads the list again, drops
 * every entry with the same user name, marks the others logged out, trims the oldest entry,
 * appends the new one and writes it back. Querying turns each stored map back into a Member.
 * Updating rewrites the first entry with a matching user name and writes the whole list. Each
 * method parses the file afresh, so the file is the only state they share.
 */
package com.syvinia.service.impl;

import android.content.Context;

import com.syvinia.common.CommonConstant;
import com.syvinia.pojo.Member;
import com.syvinia.service.MemberXmlUpdateService;
import com.syvinia.util.FileUtil;
import com.syvinia.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * the impl of updating members xml file
 */
@SuppressWarnings("unchecked")
public class MemberXmlUpdateServiceImpl implements MemberXmlUpdateService {

	/**
	 * add member to xml configuration file
	 */
	@Override
	public boolean addMemberToXml(Context context, Member member) {
		boolean isAdded = false;
		List<Map<String, String>> userList = FileUtil.xmlParser(context,
				"logmembers", "member");
		if (userList == null)
			userList = new ArrayList<Map<String, String>>();

		// be replaced with current account
		String existNamer = member.getUserName();
		for (int k = 0; k < userList.size(); k++) {
			if (userList.get(k).get("userName") != null
					&& userList.get(k).get("userName")
							.equals(existNamer)) {
				// Stepping k back after a removal keeps the entry that shifted into slot k from
				// being skipped, so every duplicate of the name goes.
				userList.remove(k);
				k--;
			} else
				userList.get(k).put("loginState", "loginOut");
		}

		// control the account number of list
		if (userList != null && userList.size() > 4)
			userList.remove(0);

		// add member to the list, map behalf as a node
		Map<String, String> userMap = new HashMap<String, String>();
		userMap.put("memberId",
				String.valueOf(member.getId()));
		userMap.put("userName", member.getUserName());
		userMap.put("importName", member.getImportName());
		// the password is kept only when the user chose to save it
		if ("true".equals(member.getIsSavePwd()))
			userMap.put("pwd", member.getPwd());
		userMap.put("signTag", member.getSignTag());
		userMap.put("loginState", "login");
		userMap.put("isSavePwd", member.getIsSavePwd());

		// The shop id is stored only when positive, so queryMemberListInfo leaves it unset for
		// such accounts.
		if (member.getShopId() != null && member.getShopId() > 0)
			userMap.put("shopId",
					String.valueOf(member.getShopId()));

		userMap.put("userPhone", member.getUserPhone());
		userMap.put("userIdentity", member.getUserIdentity());
		if (!StringUtil.isNull(member.getPhotoName()))
			userMap.put("photoName", member.getPhotoName());
		if (!StringUtil.isNull(member.getPhotoType()))
			userMap.put("photoType", member.getPhotoType());
		userMap.put("jobId", member.getJobId());
		userMap.put("jobState", member.getJobState());

		// At most one old entry is trimmed, so a stored list of five becomes four here and five
		// again after this append, with the newest last.
		userList.add(userMap);

		// add to xml
		if (FileUtil.xmlWriter(context, "logmembers",
				"member", userList)) {
			isAdded = true;
			// The shared current member changes only after the write succeeds.
			CommonConstant.MEMBER_INFO = member;
		}
		return isAdded;
	}

	/**
	 * transform member xml file to list
	 */
	@Override
	public List<Member> queryMemberListInfo(Context context) {
		List<Map<String, String>> userList = FileUtil.xmlParser(context,
				"logmembers", "member");
		// A null parse result yields null rather than an empty list, so callers must check for
		// both.
		List<Member> memberList = null;

		if (userList != null) {
			memberList = new ArrayList<Member>();
			for (int i = 0; i < userList.size(); i++) {
				Member member = new Member();
				// Maps without a memberId are skipped, and a non-numeric value makes parseInt
				// throw NumberFormatException.
				if (userList.get(i).get("memberId") != null) {
					member.setId(Integer.parseInt(userList.get(i).get(
							"memberId")));
					member.setUserName(userList.get(i)
							.get("userName"));
					member.setImportName(userList.get(i).get(
							"importName"));
					member.setPwd(userList.get(i).get("pwd"));
					member.setSignTag(userList.get(i).get("signTag"));
					member.setLoginState(userList.get(i).get("loginState"));
					member.setIsSavePwd(userList.get(i).get(
							"isSavePwd"));

					// A missing, empty or non-positive shopId leaves the member's shop id unset,
					// and a non-numeric one throws.
					if (!StringUtil
							.isNull(userList.get(i).get("shopId"))
							&& Integer.parseInt(userList.get(i).get(
									"shopId")) > 0)
						member.setShopId(Integer.parseInt(userList.get(i).get(
								"shopId")));

					member.setUserPhone(userList.get(i).get(
							"userPhone"));
					member.setUserIdentity(userList.get(i).get(
							"userIdentity"));

					member.setPhotoName(userList.get(i).get(
							"photoName"));
					member.setPhotoType(userList.get(i).get(
							"photoType"));

					member.setJobId(userList.get(i).get("jobId"));
					member.setJobState(userList.get(i).get(
							"jobState"));

					memberList.add(member);
				}
			}
		}
		return memberList;
	}

	/**
	 * save new member modifications to xml
	 */
	@Override
	public boolean updateMemberXml(Context context, Member modiMember) {
		boolean isUpdated = false;
		List<Map<String, String>> oldList = FileUtil.xmlParser(context,
				"logmembers", "member");

		// With no stored entries nothing is written and false is returned.
		if (oldList != null && oldList.size() > 0) {
			for (int i = 0; i < oldList.size(); i++) {
				if (!StringUtil.isNull(oldList.get(i)
						.get("userName"))
						&& oldList.get(i).get("userName")
								.equals(modiMember.getUserName())) {

					oldList.get(i).put("memberId",
							String.valueOf(modiMember.getId()));
					oldList.get(i).put("userName",
							modiMember.getUserName());
					// The password is replaced only if the stored entry already saved it, and
					// isSavePwd itself is never changed here.
					if ("true".equals(oldList.get(i).get("isSavePwd")))
						oldList.get(i).put("pwd",
								modiMember.getPwd());
					oldList.get(i).put("signTag",modiMember.getSignTag());
					oldList.get(i).put("loginState",
							modiMember.getLoginState());

					// Photo fields change only when new values are non-empty. shopId, phone,
					// identity and importName keep their stored values.
					if (!StringUtil.isNull(modiMember.getPhotoName()))
						oldList.get(i).put("photoName",
								modiMember.getPhotoName());

					if (!StringUtil.isNull(modiMember.getPhotoType()))
						oldList.get(i).put("photoType",
								modiMember.getPhotoType());

					oldList.get(i).put("jobId",
							modiMember.getJobId());
					oldList.get(i).put("jobState",
							modiMember.getJobState());
					// Only the first matching entry is updated.
					break;
				}
			}
			// update the list object to xml file
			isUpdated = FileUtil.xmlWriter(context, "logmembers",
					"member", oldList);
		}
		// The list is written back even when no user name matched, so true can mean nothing
		// changed.
		return isUpdated;
	}
}
