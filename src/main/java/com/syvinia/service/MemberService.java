package com.syvinia.service;

import android.content.Context;

import com.syvinia.pojo.HongdianNumber;
import com.syvinia.pojo.Member;

import java.io.File;

/**
 * 会员登陆、注册、更改资料
 * @ClassName: MemberService
 */
public interface MemberService {
	/**
	 * 登录
	 * @param userName
	 * @param userPwd
	 * @return
	 */
	public Member login(Context context,String userName,String userPwd);
	
	/**
	 * 注册
	 * @param context Context
	 * @param userName 登录名
	 * @param password 登录密码
	 * @param sex 性别
	 * @param mobile 电话
	 * @param yanzhengma 验证码
	 * @param type 类型 0：雇主 1：服务者
	 * @return 注册信息，包含会员ID
	 */
	public Member regist(Context context,String userName,String password,String sex,String mobile,String yanzhengma,Integer type);
	
	/**
	 * 验证登录名是否可用
	 * @param context Context
	 * @param userName 登录名
	 * @return
	 */
	public String[] yanzhengUserName(Context context,String userName);
	
	/**
	 * 根据手机号发送验证码
	 * @param context Context
	 * @param mobile 手机号
	 * @param isRegisterType 获取验证码类型 true：验证码用来注册 false：验证码用来修改密码
	 * @return
	 */
	public String[] sendYanzhengma(Context context,String mobile,boolean isRegisterType);
	
	/**
	 * 根据手机号重置密码
	 * @param context Context
	 * @param newPassword 新密码
	 * @param mobile 手机号
	 * @param yanzhengma 验证码
	 * @return
	 */
	public String[] resetPwd(Context context,String mobile,String newPassword,String yanzhengma);
	
	/**
	 * 查询雇主的个人信息
	 * @param context Context
	 * @param memberId 会员ID
	 * @return 包含个人信息的Member 实体
	 */
	public Member getBusinessMemberInfo(Context context,Integer memberId);
	
	/**
	 * 查询兼职、学生的个人信息
	 * @param context Context
	 * @param memberId 会员ID
	 * @return 包含个人信息的Member 实体
	 */
	public Member getSrudentMemberInfo(Context context,Integer memberId);
	
	/**
	 * 保存雇主信息
	 * @param context
	 * @param member
	 * @return
	 */
	public Member submitBusinessMemberData(Context context,Member member);
	
	/**
	 * 保存个人信息
	 * @param context
	 * @param member
	 * @return
	 */
	public Member submitStudentMemberData(Context context,Member member);
	
	/**
	 * 加载 用户登录后的红点数 包括近期订单 红点 招聘红点 
	 * @param context
	 * @return
	 */
	public HongdianNumber queryMemberHongdian(Context context);
	
	/**
	 * 提交用户照片
	 * @param context
	 * @param inputName 头像文件的表单字段名
	 * @param photoFile 用户更换的头像文件
	 * @return
	 */
	public String submitMemberPhoto(Context context,String inputName,File photoFile);
}
