/*
 * Screen for viewing and editing the signed-in member's brand name, brand description and round
 * profile photo. On start a background thread loads the member and hands the result to a
 * main-thread Handler, which fills the fields and clears the change flag. Text edits and a
 * finished crop set that flag, and the save button then posts the edited member from a worker
 * thread. When a new photo was cropped, the photo is uploaded first and its handler starts the
 * member save with the returned value. The last save handler updates the shared member info and
 * the member XML.
 */
package com.syvinia.control.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.syvinia.util.ExitUtil;
import com.syvinia.util.ImageTools;
import com.syvinia.util.NoticeUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * Every Handler here is a field initializer created on the main thread, so its handleMessage runs
 * on the main thread even though the Runnables send from worker threads.
 */
public class BusinessMemberDataActivity extends BaseActivity {

    // 声明控件
    private LinearLayout titleBack;
    private LinearLayout submitBtn; // 提交按钮
    private TextView titleTv; // 主标头
    private Button title_right; // 提交按钮文字

    private EditText business_name_member_data_edt;
    private EditText business_summary_member_data_edt;
    private RoundImageView business_photo_member_data_img;
    private ProgressDialog dialog; // 进度提示加载框
    private Context context;
    private MemberService memberService;
    /**
     * Despite its name, this holds the photo file name, built as the user name plus "_photo.png".
     * It is also sent to the album screen as "save_name".
     */
    private String user_name;
    private File sdcardDir = null;
    private String bitmap_save_path = null;
    private File filePath = null;
    private File imagePath = null;
    private File file = null;
    /**
     * Tells the save button to upload the cropped file before saving the member. Only a completed
     * crop result sets it.
     */
    boolean isChangePhoto = false;
    private MemberXmlUpdateService memberXmlUpdateService;// 用户数据更新

    // 声明一些全局数量
    private static final int TAKE_PICTURE = 2001;// 拍照
    private static final int CHOOSE_PICTURE = 2002;// 从相册选照片
    private static final int CROP_PICTURE = 2003;// 裁剪图片
    private static final int CHOOSE_DIY_PICTURE = 2004;// 从相册选单张照片

    /**
     * Written by the loading thread and read on the main thread. It stays null until loading
     * returns, and the save button returns early while it is null.
     */
    private Member member;
    /**
     * Set by either text watcher or by a crop result. The save button does nothing but show a
     * toast while it is false.
     */
    private boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_member_data);
        context = this;
        ExitUtil.getInstance().addActivity(BusinessMemberDataActivity.this);// 加入activity列表,方便管理
        registView();// 注册控件
        bindListener();// 绑定监听器
        loadView();// 加载界面
    }

    @Override
    protected void onDestroy() { // 在销毁周期，从list列表移除Activity
        ExitUtil.getInstance().deleteActivity(BusinessMemberDataActivity.this);
        System.gc();
        super.onDestroy();
    }

    /**
     * 
     * 功能描述：注册控件
     */
    private void registView() {
        // Keeps the soft keyboard hidden when the screen opens, so neither EditText gets
        // focus-driven typing before the data loads.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // CommonConstant.MEMBER_INFO must already be filled at this point, or building the photo
        // file name fails.
        user_name = CommonConstant.MEMBER_INFO.getUserName() + "_photo.png";
        sdcardDir = Environment.getExternalStorageDirectory();
        // Rebuilds the external storage path from its parent and name, then appends the app's
        // image cache folder. The final slash lets the File constructor below treat it as a
        // directory.
        bitmap_save_path = sdcardDir.getParent() + "/" + sdcardDir.getName()
                + "/syvinia/imagecache/";
        filePath = new File(bitmap_save_path);
        if (!filePath.exists()) {
            // 创建目录
            filePath.mkdirs();
        }
        // Fixed target of every crop. Each photo choice overwrites the same file in the cache
        // directory.
        imagePath = new File(filePath, user_name);

        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("基本资料");
        titleBack = (LinearLayout) findViewById(R.id.title_left_ll);
        submitBtn = (LinearLayout) findViewById(R.id.title_right_ll);
        title_right = (Button) findViewById(R.id.title_right);
        title_right.setText("保存");
        business_name_member_data_edt = (EditText) findViewById(R.id.business_name_member_data_edt);
        business_summary_member_data_edt = (EditText) findViewById(R.id.business_summary_member_data_edt);
        business_photo_member_data_img = (RoundImageView) findViewById(R.id.business_photo_member_data_img);
    }

    /**
     * 
     * 功能描述：绑定监听器
     */
    private void bindListener() {
        titleBack.setOnClickListener(titleBack_listener);
        submitBtn.setOnClickListener(submitBtn_listener);
        business_name_member_data_edt
                .addTextChangedListener(business_name_member_data_edt_changelistener);
        business_summary_member_data_edt
                .addTextChangedListener(business_summary_member_data_edt_changelistener);
        business_photo_member_data_img.setOnClickListener(photo_imge_listener);
    }

    private void loadView() {
        // Network or database work stays off the main thread. The result comes back through the
        // sendMessage handler, which then calls initView.
        Thread th = new Thread(new GetBusinessMemberDataThread(context,
                CommonConstant.MEMBER_INFO.getId()));
        th.start();
    }

    private Handler sendMessage = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String result = bundle.getString("result");

            // A message without a "result" string is ignored silently. Only "success" fills the
            // screen, and any other value shows the load-failure toast.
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
     * Runs only after a successful load, so member is non-null here. Empty name or description
     * values leave the EditText untouched.
     */
    private void initView() {
        if (!StringUtil.isNull(member.getEnterpriseName())) {
            business_name_member_data_edt.setText(member.getEnterpriseName());
        }
        if (!StringUtil.isNull(member.getEnterpriseDescription())) {
            business_summary_member_data_edt.setText(member
                    .getEnterpriseDescription());
        }
        String url = ActivityUtil.changePhotoImageUrl(context,
                context.getClass(), member.getPhotoName(),
                member.getPhotoType(), CommonConstant.MEMBER_INFO.getSignTag());
        // The image view's tag is compared with url + ",true". The placeholder is set and a
        // download queued only when they differ, so an image already shown for the same URL is not
        // reloaded.
        String tag = url + ",true";
        if (!tag.equals(String.valueOf(business_photo_member_data_img.getTag()))) {
            business_photo_member_data_img
                    .setImageResource(R.drawable.member_bg);
            CommonConstant.downloadImage
                    .addTask(url, business_photo_member_data_img);
        }
        // Starts the queued downloads for this screen, keyed by the class name. It runs even when
        // nothing new was queued.
        CommonConstant.downloadImage.doTask(context.getClass().getName());
        // 填入已有资料不算修改
        isChange = false;
    }

    /**
     * 品牌名称修改监听
     */
    private TextWatcher business_name_member_data_edt_changelistener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // setText in initView also triggers this, which is why initView clears isChange after
            // filling the fields.
            isChange = true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 品牌简介修改监听
     */
    private TextWatcher business_summary_member_data_edt_changelistener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            isChange = true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 功能描述：基本资料点击事件
     */
    private View.OnClickListener photo_imge_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The album screen is asked for one image in single-choice mode. It gets the camera
            // and album codes it should send back as the result code.
            Intent intent = new Intent();
            // 设置需要跳转的Activity类
            intent.setClass(context, CustomAlbumActivity.class);
            // 创建Bundle对象
            Bundle bundle = new Bundle();
            bundle.putInt("call_image_num", 1);
            bundle.putInt("call_album_code", CHOOSE_DIY_PICTURE);
            bundle.putInt("call_camera_code", TAKE_PICTURE);
            bundle.putBoolean("multiple_choice", false);
            // The album screen uses this name when it saves a camera shot, matching imagePath, the
            // cropper's output file.
            bundle.putString("save_name", user_name);
            // 将Bundle对象传递给Intent对象
            intent.putExtras(bundle);
            // 跳转
            startActivityForResult(intent, CHOOSE_DIY_PICTURE);
        }
    };

    /***
     * 
     * 功能描述：返回按钮事件
     */
    private View.OnClickListener titleBack_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Back only closes the screen. Unsaved edits are dropped without a prompt.
            onBackPressed();
        }
    };

    /**
     * 
     * 功能描述：保存按钮事件
     */
    private View.OnClickListener submitBtn_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Prevents a save from being built on a member that has not loaded yet or failed to
            // load.
            if (member == null) {
                return; // 会员资料未加载
            }
            if (isChange) {
                // Both values are trimmed. An empty or blank field keeps the loaded value instead
                // of clearing it on the server.
                String enterpriseName = business_name_member_data_edt
                        .getText().toString().trim();
                String enterpriseDescription = business_summary_member_data_edt
                        .getText().toString().trim();

                // 品牌名称
                if (!StringUtil.isNull(enterpriseName)) {
                    member.setEnterpriseName(enterpriseName);
                }

                // 品牌简介
                if (!StringUtil.isNull(enterpriseDescription)) {
                    member.setEnterpriseDescription(enterpriseDescription);
                }

                Thread th = null;
                // With a new photo, SubmitMemberPhoto runs first and sendSubmitMemberHandler later
                // starts SaveMemberDateRunnable. Without one, the member is saved at once.
                if (isChangePhoto) {
                    th = new Thread(new SubmitMemberPhoto(context, file));
                } else {
                    th = new Thread(new SaveMemberDateRunnable(context, member));
                }
                th.start();

                // One dialog is reused across saves. It is dismissed in sendSaveMemberDataHandler,
                // or in sendSubmitMemberHandler when the upload fails.
                if (dialog == null) {
                    dialog = new ProgressDialog(context, R.style.dialog);
                }
                dialog.setMessage("保存数据中...");
                // Not cancelable, so the user cannot start a second save while the first is in
                // flight.
                dialog.setCancelable(false);
                dialog.show();
            } else {
                ToastUtil.showToast(context, "您未修改信息！", Toast.LENGTH_LONG);
            }
        }
    };

    private class GetBusinessMemberDataThread implements Runnable {
        private Context context;
        private Integer memberId;

        public GetBusinessMemberDataThread(Context context, Integer memberId) {
            this.context = context;
            this.memberId = memberId;
        }

        @Override
        public void run() {
            // memberService is created lazily in each Runnable because any of them may be the
            // first to run.
            if (memberService == null) {
                memberService = new MemberServiceImpl();
            }
            member = memberService.getBusinessMemberInfo(context, memberId);

            Message msg = new Message();
            Bundle data = new Bundle();
            // Only a member with a positive id counts as loaded. A null member, a null id or an id
            // of 0 is reported as "error".
            if (member != null && member.getId() != null
                    && member.getId() > 0) {
                data.putString("result", "success");
            } else {
                data.putString("result", "error");
            }
            msg.setData(data);
            // This dispatches through the sendMessage Handler field, not through a method of this
            // Runnable.
            sendMessage.sendMessage(msg); // Handler.sendmessage
        }
    }

    private Handler sendSaveMemberDataHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The dialog is dismissed first, whatever the result. This handler ends both the
            // direct save path and the upload-then-save path.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            Bundle bundle = msg.getData();
            String result = bundle.getString("result");
            // Present only on success. On "error" no member is put in the bundle, and this reads
            // null.
            Member resultMember = (Member) msg.getData()
                    .getSerializable("member");
            if (!StringUtil.isNull(result) && "success".equals(result)) {
                ToastUtil.showToast(context, "修改成功！", Toast.LENGTH_LONG);
                // Only the photo name and type are copied into the shared member info. The brand
                // name and description there are left as they were.
                CommonConstant.MEMBER_INFO.setPhotoName(resultMember
                        .getPhotoName());
                CommonConstant.MEMBER_INFO.setPhotoType(resultMember
                        .getPhotoType());
                if (memberXmlUpdateService == null) {
                    memberXmlUpdateService = new MemberXmlUpdateServiceImpl();
                }
                // Persists the updated shared member info, so the new photo name and type are kept
                // locally.
                memberXmlUpdateService.updateMemberXml(context,
                        CommonConstant.MEMBER_INFO);
            } else {
                ToastUtil.showToast(context, "修改失败！", Toast.LENGTH_LONG);
            }
        }
    };

    /**
     * 提交用户修改的资料
     */
    private class SaveMemberDateRunnable implements Runnable {
        private Context context;
        private Member member;

        public SaveMemberDateRunnable(Context context, Member member) {
            this.context = context;
            // Holds the activity's member object itself, so changes made on the main thread before
            // the thread starts are what get submitted.
            this.member = member;
        }

        @Override
        public void run() {
            if (memberService == null) {
                memberService = new MemberServiceImpl();
            }

            Member resultMember = memberService.submitBusinessMemberData(
                    context, member);
            Message msg = new Message();
            Bundle data = new Bundle();
            // The service's return value decides the outcome. A null means failure, and a non-null
            // member is passed on so the handler can copy its photo fields.
            if (resultMember != null) {
                data.putString("result", "success");
                data.putSerializable("member", resultMember);
            } else {
                data.putString("result", "error");
            }
            msg.setData(data);
            sendSaveMemberDataHandler.sendMessage(msg);
        }
    }

    /**
     * 上传用户头像
     */
    private class SubmitMemberPhoto implements Runnable {
        private Context context;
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

            // Uploads the cropped file under the form field name "imgFile". The returned string is
            // passed on unchanged, and null or empty counts as failure.
            String memberPhoto = memberService.submitMemberPhoto(context,
                    "imgFile", file);

            Bundle data = new Bundle();
            Message msg = new Message();
            data.putString("result", memberPhoto);
            msg.setData(data);
            sendSubmitMemberHandler.sendMessage(msg);
        }
    }

    private Handler sendSubmitMemberHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String memberPhoto = bundle.getString("result");

            // On success the photo value is stored on the member, and a second worker thread saves
            // the whole member. The progress dialog stays up until that save answers.
            if (!StringUtil.isNull(memberPhoto)) {
                member.setUserImageUrl(memberPhoto);
                Thread th = new Thread(new SaveMemberDateRunnable(context,
                        member));
                th.start();
            } else {
                // On upload failure the chain stops here. The member is not saved, and the text
                // edits stay only on screen and in the member object.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtil.showToast(context, "请求网络超时，请您重试！",
                        Toast.LENGTH_SHORT);
            }
        }
    };

    /****
     * 
     * 功能描述：若拍照成功，则进入裁剪功能
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // TAKE_PICTURE as the result code means the camera shot was saved to imagePath, so the
        // same file is both the crop source and the crop target. The crop box is 76 dp converted
        // to pixels.
        if (resultCode == TAKE_PICTURE) { // 拍照后，进入裁剪图像
            startActivityForResult(
                    NoticeUtil.intoCropImageView(
                            context,
                            imagePath.getPath(),
                            ActivityUtil.dip2px(context, 76.0F),
                            ActivityUtil.dip2px(context, 76.0F),
                            imagePath.getAbsolutePath()), CROP_PICTURE);
            overridePendingTransition(R.anim.zoom_out_enter,
                    R.anim.zoom_out_exit);
        } else if (resultCode == CHOOSE_PICTURE) { // 相册选照片，进入裁剪图像
            // A null Intent, for example when picking was cancelled, skips cropping without a
            // message.
            if (data != null) {
                Uri uri = data.getData(); // 获取相册返回的数据，并转换为 Uri
                String uriAuthority = uri.getAuthority();
                // A URI with an authority is treated as a content URI and resolved to a file path
                // through MediaStore's DATA column. A URI without one is assumed to already be a
                // file path and is used through uri.getPath().
                if (!TextUtils.isEmpty(uriAuthority)) {
                    // 查询选择图片
                    Cursor cursor = getContentResolver()
                            .query(uri,
                                    new String[] { android.provider.MediaStore.Images.Media.DATA },
                                    null, null, null);

                    // 返回 没找到选择图片
                    if (null == cursor) {

                        Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    // 光标移动至开头 获取图片路径
                    cursor.moveToFirst();
                    // This reads the first row only. An empty cursor is not checked, and only a
                    // null cursor leads to the toast above.
                    String imgPath = cursor.getString(cursor
                            .getColumnIndex(android.provider.MediaStore.Images.Media.DATA));

                    cursor.close();
                    startActivityForResult(
                            NoticeUtil
                                    .intoCropImageView(
                                            context,
                                            imagePath.getPath(),
                                            ActivityUtil.dip2px(context, 76.0F),
                                            ActivityUtil.dip2px(context, 76.0F),
                                            imgPath), CROP_PICTURE);
                    overridePendingTransition(R.anim.zoom_out_enter,
                            R.anim.zoom_out_exit);
                } else {
                    startActivityForResult(
                            NoticeUtil.intoCropImageView(
                                    context,
                                    imagePath.getPath(),
                                    ActivityUtil.dip2px(context, 76.0F),
                                    ActivityUtil.dip2px(context, 76.0F),
                                    uri.getPath()), CROP_PICTURE);
                    overridePendingTransition(R.anim.zoom_out_enter,
                            R.anim.zoom_out_exit);
                }
            }
        } else if (resultCode == CHOOSE_DIY_PICTURE) { // 自定义相册选照片，进入裁剪图像
            // The custom album returns a PageBean under "imagePathList". The first ImageItem is
            // cropped, and the crop size is a fixed 155 by 155 instead of 76 dp.
            if (data != null && data.getExtras() != null) {
                // 获取图片路径
                Bundle extras = data.getExtras();
                PageBean pageBean = (PageBean) extras
                        .getSerializable("imagePathList");
                if (pageBean != null && pageBean.getList() != null
                        && pageBean.getList().size() > 0) {
                    List<ImageItem> pathList = pageBean.getList();
                    // 进入裁剪图像
                    startActivityForResult(
                            NoticeUtil.intoCropImageView(context,
                                    imagePath.getPath(), 155, 155,
                                    pathList.get(0).imagePath), CROP_PICTURE);
                    overridePendingTransition(R.anim.zoom_out_enter,
                            R.anim.zoom_out_exit);
                } else {
                    // An empty or missing selection is only logged. The photo stays as it was, and
                    // no flag changes.
                    Log.e("center_theme", "custom album callback pageBean is null");
                }
            }
        } else if (requestCode == CROP_PICTURE) { // 裁剪图像完成后，获取裁剪图像的路径
            // The cropper returns the saved image's file path under "path". The bitmap is scaled
            // to 155 by 155 for display, while the file at that path is what gets uploaded.
            if (data != null) {
                String path = data.getStringExtra("path");
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                bitmap = ImageTools.zoomBitmap(bitmap, 155, 155);
                business_photo_member_data_img.setImageBitmap(bitmap);
                // Setting both flags lets a photo-only change pass the isChange check in the save
                // button and go down the upload-first path.
                file = new File(path);
                isChangePhoto = true;
                isChange = true;
            }
        }
        // The super call runs for every result, whether or not one of the branches above handled
        // it.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
