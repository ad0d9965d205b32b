/*
 * Shows and edits a student member's profile: photo, real name, sex, height, birthday and school.
 * onCreate finds the views and wires their listeners. A background thread then loads the member by
 * the shared member info's id, and a Handler passes the result back to the UI thread, which fills
 * the form. Edits write into the shared member field and raise isChange. The save button validates
 * the form, then either uploads a cropped photo first and chains into the data save, or saves the
 * data directly, with one progress dialog covering both steps.
 */
package com.syvinia.control.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.control.view.RoundImageView;
import com.syvinia.control.view.localPic.ImageItem;
import com.syvinia.pojo.Member;
import com.syvinia.pojo.PageBean;
import com.syvinia.service.MemberService;
import com.syvinia.service.MemberXmlUpdateService;
import com.syvinia.service.impl.MemberServiceImpl;
import com.syvinia.service.impl.MemberXmlUpdateServiceImpl;
import com.syvinia.util.ActivityUtil;
import com.syvinia.util.DateUtil;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.ImageTools;
import com.syvinia.util.NoticeUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Background Runnables below read and write the activity's member, memberService and file fields
 * directly; every result comes back through a Handler created with the activity, so UI work
 * happens on the main thread.
 */
public class StudentMemberDataActivity extends BaseActivity {

	private Context context;
	// 保存图片文件名称
	private String user_name;
	// 图片存放路径
	private String bitmap_save_path;
	// SD卡根目录
	private File sdcardDir;
	// 标题控件
	private TextView titleTv;
	private LinearLayout titleBack;
	/**
	 * The right title area acts as the save button; title_right is the label inside it.
	 */
	private LinearLayout submitBtn;
	private Button title_right;

	private RoundImageView student_photo_member_data_img;

	private EditText student_member_name_data_edt;

	private LinearLayout student_member_man_btn;
	private LinearLayout student_member_woman_btn;

	private ImageView student_member_man_img;
	private ImageView student_member_woman_img;

	private EditText student_member_shenggao_data_edt;

	private LinearLayout student_member_birthday_data_li;
	private TextView student_member_birthday_data_tv;

	private EditText student_member_school_data_edt;

	/**
	 * Loaded by GetStudentMemberDataThread and null until then, so the click listeners return
	 * early while it is null. Edits and the picked birthday are written straight into it before
	 * saving.
	 */
	private Member member;
	/**
	 * Raised by any text edit, sex tap, birthday tap or cropped photo; the save button refuses to
	 * submit while it is false.
	 */
	boolean isChange = false;
	/**
	 * Shared by both save paths: shown on submit and dismissed by whichever handler ends the
	 * chain.
	 */
	private ProgressDialog dialog;
	// 获取和保存学生详细信息的服务，首次使用时创建
	private MemberService memberService;
	private MemberXmlUpdateService memberXmlUpdateService;

	/**
	 * TAKE_PICTURE and CHOOSE_DIY_PICTURE are passed to the album screen and come back as result
	 * codes; CROP_PICTURE is the request code of the crop screen.
	 */
	private static final int TAKE_PICTURE = 2001;
	private static final int CHOOSE_PICTURE = 2002;
	private static final int CROP_PICTURE = 2003;
	private static final int CHOOSE_DIY_PICTURE = 2004;

	/**
	 * filePath is the cache directory, imagePath is the crop output file inside it, and file is
	 * the cropped image to upload, which only the crop result sets.
	 */
	private File filePath = null;
	private File imagePath = null;
	private File file = null;
	/**
	 * Chooses the save path: when true the photo is uploaded first; when false only the data is
	 * saved.
	 */
	boolean isChangePhoto = false;

	private LinearLayout student_li;
	private TextView student_member_man_tv;
	private TextView student_member_woman_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_member_data);
		context = this;
		// Registered here and removed again in onDestroy.
		ExitUtil.getInstance().addActivity(this);
		// 设置软件盘模式
		registView();
		bindListener();
		loadView();
	}

	@Override
	protected void onDestroy() {
		ExitUtil.getInstance().deleteActivity(this);
		System.gc(); // 提醒系统及时回收
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Hides the soft keyboard on any touch that reaches the activity while a focused view
			// is attached to a window.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		}
		return super.onTouchEvent(event);
	}

	private void registView() {
		// Keeps the keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The photo file name comes from the shared member info, e.g. a user name of abc gives
		// abc_photo.png; it is also the save name handed to the album screen.
		user_name = CommonConstant.MEMBER_INFO.getUserName() + "_photo.png";
		sdcardDir = Environment.getExternalStorageDirectory();
		// Builds <external storage>/syvinia/imagecache/ from the parent and name of the storage
		// root, which together are the root's own path.
		bitmap_save_path = sdcardDir.getParent() + "/" + sdcardDir.getName() + "/syvinia/imagecache/";
		filePath = new File(bitmap_save_path);
		// Created with any missing parents when absent.
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		// Crop output target: both crop calls in onActivityResult write here.
		imagePath = new File(filePath, user_name);

		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("基本资料");
		titleBack = (LinearLayout) findViewById(R.id.title_left_ll);
		submitBtn = (LinearLayout) findViewById(R.id.title_right_ll);
		title_right = (Button) findViewById(R.id.title_right);
		title_right.setText("保存");

		student_photo_member_data_img = (RoundImageView) findViewById(R.id.student_photo_member_data_img);
		student_member_name_data_edt = (EditText) findViewById(R.id.student_member_name_data_edt);

		student_member_shenggao_data_edt = (EditText) findViewById(R.id.student_member_shenggao_data_edt);
		student_member_birthday_data_li = (LinearLayout) findViewById(R.id.student_member_birthday_data_li);
		student_member_birthday_data_tv = (TextView) findViewById(R.id.student_member_birthday_data_tv);

		student_member_school_data_edt = (EditText) findViewById(R.id.student_member_school_data_edt);
		student_member_man_btn = (LinearLayout) findViewById(R.id.student_member_man_btn);
		student_member_woman_btn = (LinearLayout) findViewById(R.id.student_member_woman_btn);
		student_member_man_img = (ImageView) findViewById(R.id.student_member_man_img);
		student_member_woman_img = (ImageView) findViewById(R.id.student_member_woman_img);
		student_member_man_tv = (TextView) findViewById(R.id.student_member_man_tv);
		student_member_woman_tv = (TextView) findViewById(R.id.student_member_woman_tv);
		student_li = (LinearLayout) findViewById(R.id.student_li);
	}

	private void bindListener() {
		titleBack.setOnClickListener(titleBack_listener);
		submitBtn.setOnClickListener(submitBtn_listener);
		student_photo_member_data_img.setOnClickListener(student_photo_member_data_img_listener);

		student_member_man_btn.setOnClickListener(student_member_man_btn_listener);
		student_member_woman_btn.setOnClickListener(student_member_woman_btn_listener);

		student_member_birthday_data_li.setOnClickListener(student_member_birthday_data_li_listener);

		student_member_name_data_edt.addTextChangedListener(student_member_name_data_edt_listener);
		student_member_shenggao_data_edt.addTextChangedListener(student_member_shenggao_data_edt_listener);
		student_member_school_data_edt.addTextChangedListener(student_member_school_data_edt_listener);

		// Returning true consumes the touch, so taps on the container only hide the keyboard.
		student_li.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ActivityUtil.hideKeyboard(context, StudentMemberDataActivity.this);
				return true;
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void loadView() {
		// The id comes from the shared static member info, not from the intent.
		Thread thread = new Thread(new GetStudentMemberDataThread(context, CommonConstant.MEMBER_INFO.getId()));
		thread.start();
	}

	// 获取学生学生详细信息
	private class GetStudentMemberDataThread implements Runnable {

		private Context context;
		private Integer memberId;

		public GetStudentMemberDataThread(Context context, Integer memberId) {
			this.context = context;
			this.memberId = memberId;
		}

		@Override
		public void run() {
			// Lazily created; the other Runnables repeat the same check.
			if (memberService == null) {
				memberService = new MemberServiceImpl();
			}
			// Assigned on the worker thread; the UI reads it only after the handler message
			// arrives.
			member = memberService.getSrudentMemberInfo(context, memberId);
			Message message = new Message();
			Bundle bundle = new Bundle();
			// A member counts as loaded only with a positive id; null, a missing id or an id of 0
			// reports error.
			if (member != null && member.getId() != null && member.getId() > 0) {
				bundle.putString("result", "success");
			} else {
				bundle.putString("result", "error");
			}
			message.setData(bundle);
			sendMessage.sendMessage(message);
		}

	}

	/**
	 * Created during activity construction on the main thread, so handleMessage and initView run
	 * there.
	 */
	private Handler sendMessage = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			// A missing result is ignored; only a non-success value shows the retry toast.
			if (!StringUtil.isNull(result)) {
				if ("success".equals(result)) {
					initView();
				} else {
					ToastUtil.showToast(context, "会员信息加载失败，请您重试！", Toast.LENGTH_SHORT);
				}
			}
		}

	};

	/**
	 * 初始化控件信息
	 */
	private void initView() {
		// 加载图片
		String url = ActivityUtil.changePhotoImageUrl(context, StudentMemberDataActivity.this.getClass(), member.getPhotoName(), member.getPhotoType(),
				CommonConstant.MEMBER_INFO.getSignTag());
		// The view's tag is compared with url plus ",true"; when they match, the current image is
		// kept and no download is queued.
		String tag = url + ",true";
		if (!tag.equals(String.valueOf(student_photo_member_data_img.getTag()))) {
			student_photo_member_data_img.setImageResource(R.drawable.member_bg);
			CommonConstant.downloadImage.addTask(url, student_photo_member_data_img);
		}

		// Runs queued downloads for this activity's class name, whether or not a task was added
		// above.
		CommonConstant.downloadImage.doTask(StudentMemberDataActivity.this.getClass().getName());

		// setText triggers the TextWatchers, which raise isChange; hence the reset at the end.
		if (!StringUtil.isNull(member.getUserTrueName())) {
			student_member_name_data_edt.setText(member.getUserTrueName());
		}

		//性别
		if (!StringUtil.isNull(member.getUserSex())) {
			// "true" selects man and "false" selects woman; any other non-empty value leaves the
			// icons untouched.
			if ("true".equals(member.getUserSex())) {
				student_member_man_img.setBackgroundResource(R.drawable.student_member_man_down);
				student_member_woman_img.setBackgroundResource(R.drawable.student_member_woman_up);
				student_member_man_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
				student_member_woman_tv.setTextColor(getResources().getColor(R.color.common_gray));
			} else if ("false".equals(member.getUserSex())) {
				student_member_man_img.setBackgroundResource(R.drawable.student_member_man_up);
				student_member_woman_img.setBackgroundResource(R.drawable.student_member_woman_down);
				student_member_man_tv.setTextColor(getResources().getColor(R.color.common_gray));
				student_member_woman_tv.setTextColor(getResources().getColor(R.color.student_data_womentv_bg));
			}
		} else {
			// With no sex stored, man is only highlighted. The member's sex stays empty, so saving
			// still asks for a sex until a button is tapped.
			student_member_man_img.setBackgroundResource(R.drawable.student_member_man_down);
			student_member_woman_img.setBackgroundResource(R.drawable.student_member_woman_up);
			student_member_man_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
			student_member_woman_tv.setTextColor(getResources().getColor(R.color.common_gray));
		}

		if (!StringUtil.isNull(member.getUserStature())) {
			student_member_shenggao_data_edt.setText(member.getUserStature());
		}
		if (!StringUtil.isNull(member.getUserBirthday())) {
			// A stored birthday is parsed with format 2 and shown with format 12; without one,
			// today's date is shown but not stored in member.
			student_member_birthday_data_tv.setText(DateUtil.ToStringTime(12, DateUtil.ToDateTime(member.getUserBirthday(), 2)));
		} else {
			student_member_birthday_data_tv.setText(DateUtil.ToStringTime(12, new Date()));
		}

		if (!StringUtil.isNull(member.getUserSchool())) {
			student_member_school_data_edt.setText(member.getUserSchool());
		}
		//填入已有资料不算修改
		isChange = false;
	}

	/**
	 * The title back area behaves like the system back key.
	 */
	private OnClickListener titleBack_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	/**
	 * 保存数据
	 */
	private OnClickListener submitBtn_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (member == null) {
				return;	//会员资料未加载
			}
			if (isChange) {
				// Trimmed field text is copied into member only when not empty, so clearing a
				// field keeps the loaded value; e.g. emptying the school box still saves the old
				// school.
				String userTrueName = student_member_name_data_edt.getText().toString().trim();
				String userStature = student_member_shenggao_data_edt.getText().toString().trim();
				String userSchool = student_member_school_data_edt.getText().toString().trim();
				if (!StringUtil.isNull(userTrueName)) {
					member.setUserTrueName(userTrueName);
				}
				if (!StringUtil.isNull(userStature)) {
					member.setUserStature(userStature);
				}
				if (!StringUtil.isNull(userSchool)) {
					member.setUserSchool(userSchool);
				}
				// Checks run in order: network, name, sex, height, birthday, school; the first
				// failure shows its toast and nothing is saved.
				if (ActivityUtil.checkNetWork(context)) {
					if (!StringUtil.isNull(member.getUserTrueName())) {
						if (!StringUtil.isNull(member.getUserSex())) {
							if (!StringUtil.isNull(member.getUserStature())) {
								if (!StringUtil.isNull(member.getUserBirthday())) {
									if (!StringUtil.isNull(member.getUserSchool())) {
										// With a new photo, the upload runs first and its handler
										// starts the data save; otherwise the data is saved
										// directly.
										if (isChangePhoto) {
											// 保存图片
											Thread thread = new Thread(new SubmitMemberPhoto(context, file));
											thread.start();
										} else {
											Thread thread = new Thread(new saveMemberDataRunnable());
											thread.start();
										}

										// One dialog is reused across saves; it is not cancelable,
										// so the user waits until a handler dismisses it.
										if (dialog == null) {
											dialog = new ProgressDialog(context, R.style.dialog);
										}
										dialog.setMessage("正在保存...");
										dialog.setCancelable(false);
										dialog.show();
									} else {
										ToastUtil.showToast(context, "请填写您的学校信息！", Toast.LENGTH_LONG);
									}
								} else {
									ToastUtil.showToast(context, "请填写您的生日信息！", Toast.LENGTH_LONG);
								}
							} else {
								ToastUtil.showToast(context, "请填写您的身高！", Toast.LENGTH_LONG);
							}
						} else {
							ToastUtil.showToast(context, "请选择您的性别！", Toast.LENGTH_LONG);
						}
					} else {
						ToastUtil.showToast(context, "请添加您的真实姓名！", Toast.LENGTH_LONG);
					}
				} else {
					// 提示无网络
					ToastUtil.showToast(context, "请检查您的网络连接！", Toast.LENGTH_LONG);
				}
			} else {
				// 提示用户未修改
				ToastUtil.showToast(context, "您未修改信息！", Toast.LENGTH_LONG);
			}
		}
	};

	/**
	 * 保存会员数据
	 */
	private class saveMemberDataRunnable implements Runnable {

		@Override
		public void run() {
			if (memberService == null) {
				memberService = new MemberServiceImpl();
			}
			// Sends the whole member, including any image url set by the photo upload; a null
			// reply means failure.
			Member resultMember = memberService.submitStudentMemberData(context, member);
			Message message = new Message();
			Bundle bundle = new Bundle();
			if (resultMember != null) {
				bundle.putString("result", "success");
				// The returned member travels as a Serializable so the handler can read its photo
				// fields.
				bundle.putSerializable("member", resultMember);
			} else {
				bundle.putString("result", "error");
			}
			message.setData(bundle);
			sendSaveMemberDataHandler.sendMessage(message);
		}
	}

	private Handler sendSaveMemberDataHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed first on both outcomes, ending the progress of either save path.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			String result = msg.getData().getString("result");
			Member resultMember = (Member) msg.getData().getSerializable("member");
			if (!StringUtil.isNull(result) && "success".equals(result)) {
				ToastUtil.showToast(context, "修改成功！", Toast.LENGTH_LONG);
				// Only the photo name and type are copied into the shared member info before it is
				// written to XML.
				CommonConstant.MEMBER_INFO.setPhotoName(resultMember.getPhotoName());
				CommonConstant.MEMBER_INFO.setPhotoType(resultMember.getPhotoType());
				if (memberXmlUpdateService == null) {
					memberXmlUpdateService = new MemberXmlUpdateServiceImpl();
				}
				// 更新xml数据
				memberXmlUpdateService.updateMemberXml(context, CommonConstant.MEMBER_INFO);
			} else {
				ToastUtil.showToast(context, "修改失败！", Toast.LENGTH_LONG);
			}
		}

	};

	private OnClickListener student_member_man_btn_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (member == null) {
				return;	//会员资料未加载
			}
			// Marks the form changed and stores "true" as the sex; the icons and text colors match
			// initView's man branch.
			isChange = true;
			member.setUserSex("true");
			student_member_man_img.setBackgroundResource(R.drawable.student_member_man_down);
			student_member_woman_img.setBackgroundResource(R.drawable.student_member_woman_up);
			student_member_man_tv.setTextColor(getResources().getColor(R.color.common_lan_bg));
			student_member_woman_tv.setTextColor(getResources().getColor(R.color.common_gray));
		}
	};

	private OnClickListener student_member_woman_btn_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (member == null) {
				return;	//会员资料未加载
			}
			isChange = true;
			// "false" is the woman value; the visuals match initView's woman branch.
			member.setUserSex("false");
			student_member_man_img.setBackgroundResource(R.drawable.student_member_man_up);
			student_member_woman_img.setBackgroundResource(R.drawable.student_member_woman_down);
			student_member_man_tv.setTextColor(getResources().getColor(R.color.common_gray));
			student_member_woman_tv.setTextColor(getResources().getColor(R.color.student_data_womentv_bg));
		}
	};

	private OnClickListener student_member_birthday_data_li_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (member == null) {
				return;	//会员资料未加载
			}
			// Opening the picker counts as a change even if no date is then set.
			isChange = true;
			// showDialog(0) reaches onCreateDialog case 0; Activity reuses that dialog after its
			// first creation.
			StudentMemberDataActivity.this.showDialog(0);
		}
	};

	private TextWatcher student_member_name_data_edt_listener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any keystroke, including one that restores the old text, marks the form changed.
			isChange = true;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private TextWatcher student_member_shenggao_data_edt_listener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Same rule as the name field: height edits mark the form changed.
			isChange = true;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private TextWatcher student_member_school_data_edt_listener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			isChange = true;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private OnClickListener student_photo_member_data_img_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the album screen for a single image; its result code tells onActivityResult
			// whether the camera or the album was used.
			Intent intent = new Intent();
			intent.setClass(context, CustomAlbumActivity.class);
			Bundle bundle = new Bundle();
			// 最大呼叫的图片数量
			bundle.putInt("call_image_num", 1);
			// 调用相册
			bundle.putInt("call_album_code", CHOOSE_DIY_PICTURE);
			// 调用相机
			bundle.putInt("call_camera_code", TAKE_PICTURE);
			// 是否支持多选
			bundle.putBoolean("multiple_choice", false);
			// 保存图片名称
			bundle.putString("save_name", user_name);
			intent.putExtras(bundle);
			// The request code is CHOOSE_DIY_PICTURE, while onActivityResult dispatches its first
			// three branches on resultCode.
			startActivityForResult(intent, CHOOSE_DIY_PICTURE);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera result: the photo is expected at imagePath and is cropped to a 76dp square, with
		// imagePath as both input and output.
		if (resultCode == TAKE_PICTURE) {// 调用相机返回来的值
			startActivityForResult(NoticeUtil.intoCropImageView(context, imagePath.getPath(), ActivityUtil.dip2px(context, 76),
					ActivityUtil.dip2px(context, 76), imagePath.getAbsolutePath()), CROP_PICTURE);
			overridePendingTransition(R.anim.zoom_out_enter, R.anim.zoom_out_exit);
		} else if (resultCode == CHOOSE_PICTURE) { // 调用相册返回来的值
			if (data != null) {
				Uri uri = data.getData();
				// A uri with an authority is resolved to a file path through the media DATA
				// column; a uri without one has its path used as is.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// 光标移动至查询到的第一个Item
					cursor.moveToFirst();
					// Reads the file path from the first row.
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					startActivityForResult(NoticeUtil.intoCropImageView(context, imagePath.getPath(), ActivityUtil.dip2px(context, 76),
							ActivityUtil.dip2px(context, 76), path), CROP_PICTURE);
					overridePendingTransition(R.anim.zoom_out_enter, R.anim.zoom_out_exit);

				} else {
					startActivityForResult(NoticeUtil.intoCropImageView(context, imagePath.getPath(), ActivityUtil.dip2px(context, 76),
							ActivityUtil.dip2px(context, 76), uri.getPath()), CROP_PICTURE);
					overridePendingTransition(R.anim.zoom_out_enter, R.anim.zoom_out_exit);
				}
			}
		} else if (resultCode == CHOOSE_DIY_PICTURE) { // 调用自定义相册返回来的值
			// The custom album result carries a PageBean of ImageItem paths under imagePathList.
			if (data != null && data.getExtras() != null) {
				PageBean pageBean = (PageBean) data.getExtras().getSerializable("imagePathList");
				if (pageBean != null && pageBean.getList() != null && pageBean.getList().size() > 0) {
					List<ImageItem> pathList = pageBean.getList();
					for (int i = 0; i < pathList.size(); i++) {
						// Only the first item is cropped, at 155 by 155, because the loop breaks
						// after one pass.
						startActivityForResult(
								NoticeUtil.intoCropImageView(context, imagePath.getPath(), 155, 155, pathList.get(i).imagePath),
								CROP_PICTURE);
						overridePendingTransition(R.anim.zoom_out_enter, R.anim.zoom_out_exit);
						break; // 只能选择剪切一张图片
					}
				} else {
					Log.e("center_theme", "custom album callback pageBean is null");
				}
			}
		} else if (requestCode == CROP_PICTURE) { // 调用剪切返回来的值
			// Reached only when resultCode matches none of the three codes above. The crop screen
			// returns the output path as the "path" extra.
			if (data != null) {
				String path = data.getStringExtra("path");
				// 设置图片
				student_photo_member_data_img.setImageBitmap(ImageTools.zoomBitmap(BitmapFactory.decodeFile(path), 155, 155));
				// Kept for upload; both flags send the next save through SubmitMemberPhoto.
				file = new File(path);
				isChangePhoto = true;
				isChange = true;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Holds the last picked date as zero-padded year-month-day; it is set only in onDateSet.
	 */
	private String birthdayStr = null;

	/**
	 * 选择生日日期
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			final String timeStr;
			// The picker starts at the stored birthday, or at today without one, formatted with
			// format 13 and split on "/".
			if (!StringUtil.isNull(member.getUserBirthday())) {
				timeStr = DateUtil.ToStringTime(13, DateUtil.ToDateTime(member.getUserBirthday(), 2));
			} else {
				timeStr = DateUtil.ToStringTime(13, new Date());
			}

			Calendar calendar = Calendar.getInstance();
			int mYear;
			int mMonth;
			int mDay;
			String[] timeArr = timeStr.split("/");
			// Expects year/month/day. Calendar months are zero based, so the middle part is
			// lowered by one. Any other shape falls back to today.
			if (timeArr.length == 3) {
				mYear = Integer.parseInt(timeArr[0]);
				mMonth = Integer.parseInt(timeArr[1]) - 1;
				mDay = Integer.parseInt(timeArr[2]);
			} else {
				mYear = calendar.get(Calendar.YEAR);
				mMonth = calendar.get(Calendar.MONTH);
				mDay = calendar.get(Calendar.DAY_OF_MONTH);
			}
			// Today's date, captured when the dialog is created, is the upper bound for a valid
			// birthday.
			final int yearNow = calendar.get(Calendar.YEAR);
			final int monthNow = calendar.get(Calendar.MONTH);
			final int dayNow = calendar.get(Calendar.DAY_OF_MONTH);
			dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// Both dates are built the same way, so only their order matters: a picked
					// date after today is rejected with a toast.
					Date date1 = new Date(year, monthOfYear + 1, dayOfMonth);
					Date date2 = new Date(yearNow, monthNow + 1, dayNow);
					if (!date1.after(date2)) {
						String month;
						// monthOfYear is zero based, so values 0 to 8 are months 1 to 9 and get a
						// leading zero: 8 gives "09" and 9 gives "10".
						if (monthOfYear < 9) {
							month = "0" + Integer.toString(monthOfYear + 1);
						} else {
							month = Integer.toString(monthOfYear + 1);
						}
						String day;
						if (dayOfMonth < 10) {
							day = "0" + Integer.toString(dayOfMonth);
						} else {
							day = Integer.toString(dayOfMonth);
						}
						birthdayStr = year + "-" + month + "-" + day;
						student_member_birthday_data_tv.setText(DateUtil.ToStringTime(12, DateUtil.ToDateTime(birthdayStr, 4)));
						// The stored birthday adds a fixed time of 06:30:00 to the date.
						String birthdayText = year + "-" + month + "-" + day + " 06:30:00";
						member.setUserBirthday(birthdayText);
						
						// Age is computed from the one-based month; an age of 0 is stored as 1.
						int age = DateUtil.fileAge(year, monthOfYear+1, dayOfMonth);
						if(age == 0){
							age = 1;
						}
						member.setUserAge(String.valueOf(age));
					} else {
						Toast.makeText(context, "日期不对哦", Toast.LENGTH_SHORT).show();
					}
				}
			}, mYear, mMonth, mDay);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	private class SubmitMemberPhoto implements Runnable {

		private Context context;
		// 上传图片文件
		private File file;

		public SubmitMemberPhoto(Context context, File files) {
			this.context = context;
			this.file = files;
		}

		@Override
		public void run() {
			if (memberService == null) {
				memberService = new MemberServiceImpl();
			}
			// 上传图片
			String memberPhoto = memberService.submitMemberPhoto(context, "imgFile", file);
			Bundle bundle = new Bundle();
			Message message = new Message();
			bundle.putString("result", memberPhoto);
			message.setData(bundle);
			sendSubmitMemberHandler.sendMessage(message);
		}

	}

	/**
	 * Runs on the main thread; on success it keeps the dialog open and chains into
	 * saveMemberDataRunnable.
	 */
	private Handler sendSubmitMemberHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String memberPhoto = msg.getData().getString("result");
			if (!StringUtil.isNull(memberPhoto)) {
				member.setUserImageUrl(memberPhoto);
				Thread thread = new Thread(new saveMemberDataRunnable());
				thread.start();
			} else {
				// On upload failure the dialog is closed here, since no data save follows.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				ToastUtil.showToast(context, "请求网络超时，请您重试！", Toast.LENGTH_SHORT);
			}
		}

	};

}
