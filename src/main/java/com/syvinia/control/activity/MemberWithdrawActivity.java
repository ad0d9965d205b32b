/*
 * Screen that lets the member withdraw funds to one of their saved bank cards, and add or unbind
 * cards. A background thread loads the cards into the shared memberBankCarList field. It then
 * posts an outcome to a Handler, which on the UI thread binds the list or hides the card section.
 * Tapping a row makes it the only checked card. Submitting checks the amount against the purse's
 * usable amount, asks for a payment password and sends the request on another thread.
 * Long-pressing a row confirms and deletes the card, and each background task reports back through
 * its own Handler.
 */
package com.syvinia.control.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvinia.R;
import com.syvinia.common.CommonConstant;
import com.syvinia.control.view.TextViewDialog;
import com.syvinia.control.view.WithdrawDialog;
import com.syvinia.pojo.Member;
import com.syvinia.pojo.MemberBankCar;
import com.syvinia.service.MemberPurseService;
import com.syvinia.service.impl.MemberPurseServiceImpl;
import com.syvinia.util.ActivityUtil;
import com.syvinia.util.ExitUtil;
import com.syvinia.util.StringUtil;
import com.syvinia.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员提现
 */
public class MemberWithdrawActivity extends BaseActivity {

    /**
     * Title bar controls; the back area and the contact area get their click listeners in
     * bindListener.
     */
    private TextView titleTv;
    private LinearLayout titleBack;
    private Button titleRight;
    private LinearLayout titleContact;

    /**
     * Cards shown in the list. The loader thread assigns it, and the add, select, submit and
     * delete paths read or change it on the UI thread. The adapter keeps the list object it was
     * built with, so later edits must change this same list, not replace it, for
     * notifyDataSetChanged to show them.
     */
    private List<MemberBankCar> memberBankCarList;
    private Context context;
    private LinearLayout member_withdraw_bankcar_li;
    private ListView member_withdraw_historycar_lv;
    private RelativeLayout member_withdraw_addcar_rl;
    private Button member_withdraw_submit_btn;
    private TextViewDialog textViewDialog;
    private EditText member_withdraw_price_edt;
    /**
     * Card picked by the latest long press, read when the unbind confirmation is accepted.
     */
    private MemberBankCar deleteMemberBankCar;
    /**
     * Card found checked at submit time. It carries amount, user and password into the withdraw
     * request, and the password dialog's listener relies on it being set first.
     */
    private MemberBankCar submitBankCar;
    /**
     * Created lazily by whichever worker thread runs first, then shared by every later request.
     */
    private MemberPurseService memberPurseService;
    private ProgressDialog dialog;
    private MemberBankCarAdapter memberBankCarAdapter;
    /**
     * Purse taken from the launching intent; its usable amount fills the hint and caps the
     * withdrawal.
     */
    private Member memberPurse;
    private WithdrawDialog withdrawDialog;

    /**
     * 查询用户银行卡列表
     */
    private Handler sendMemberBankCarHandler = new Handler() {
        // Created as a field initializer on the UI thread, so this Handler is bound to the main
        // looper and runs there. A null or unknown result leaves the screen as it is.
        public void handleMessage(Message msg) {
            String result = msg.getData().getString("result");
            if (!StringUtil.isNull(result)) {
                if ("success".equals(result)) {
                    initView();
                } else if ("noResult".equals(result)) {
                    // No cards on the server, so the card section is hidden; onActivityResult
                    // shows it again once a card is added.
                    member_withdraw_bankcar_li.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Loads the member's cards off the UI thread but posts only an outcome string. The list itself
     * travels through the shared memberBankCarList field, which the handler reads after this
     * message is delivered.
     */
    private class GetMemberBankCarRunnable implements Runnable {

        private Context context;
        private String userName;

        public GetMemberBankCarRunnable(Context context, String userName) {
            this.context = context;
            this.userName = userName;
        }

        @Override
        public void run() {
            if (memberPurseService == null) {
                memberPurseService = new MemberPurseServiceImpl();
            }
            memberBankCarList = memberPurseService.queryMemberBankCarList(context, userName);

            Message msg = new Message();
            Bundle b = new Bundle();
            // An empty list counts the same as null, so the handler hides the section.
            if (memberBankCarList != null && memberBankCarList.size() > 0) {
                b.putString("result", "success");
            } else {
                b.putString("result", "noResult");
            }
            msg.setData(b);
            sendMemberBankCarHandler.sendMessage(msg);
        }

    }

    /**
     * 删除用户银行卡结果处理handler
     */
    private Handler deleteMemberbanCarHandler = new Handler() {
        // Reads the result, server message and card id that DeleteMemberBanCarRunnable put into
        // the Bundle. Any result other than the string "true" shows the server message and leaves
        // the list untouched.
        public void handleMessage(Message msg) {
            String result = msg.getData().getString("result");
            String message = msg.getData().getString("message");
            String bankcardManagementId = msg.getData().getString("bankcardManagementId");
            if (StringUtil.isNull(result) || !"true".equals(result)) {
                ToastUtil.showToast(context, message, Toast.LENGTH_SHORT);
                return;
            }
            ToastUtil.showToast(context, "银行卡信息删除成功！", Toast.LENGTH_SHORT);

            if (memberBankCarList == null || memberBankCarList.size() <= 0) {
                return;
            }
            // Drops the entries whose management id matches the deleted one, then refreshes the
            // adapter, which shares this list.
            for (int i = 0; i < memberBankCarList.size(); i++) {
                if (bankcardManagementId.equals(memberBankCarList.get(i).getBankcardManagementId())) {
                    memberBankCarList.remove(i);
                }
            }
            memberBankCarAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 删除用户银行卡信息
     * 
     * 
     */
    private class DeleteMemberBanCarRunnable implements Runnable {
        private Context context;
        private String bankcardManagementId;

        public DeleteMemberBanCarRunnable(String bankcardManagementId, Context context) {
            this.context = context;
            this.bankcardManagementId = bankcardManagementId;
        }

        @Override
        public void run() {
            if (memberPurseService == null) {
                memberPurseService = new MemberPurseServiceImpl();
            }
            // The card id is carried as a String and parsed here, so it must be a decimal integer.
            // The reply is read as an outcome flag at index 0 and a message at index 1.
            String[] results = memberPurseService.deleteBankCar(context, Integer.parseInt(bankcardManagementId));
            Bundle b = new Bundle();
            b.putString("result", results[0]);
            b.putString("message", results[1]);
            // The id goes back with the result so the handler knows which entry to remove.
            b.putString("bankcardManagementId", bankcardManagementId);
            Message msg = new Message();
            msg.setData(b);
            deleteMemberbanCarHandler.sendMessage(msg);
        }
    }

    /**
     * 用户提现结果处理handler
     */
    private Handler sendMemberWithDrawHadler = new Handler() {
        public void handleMessage(Message msg) {
            // Closes the progress dialog opened when the request started, whatever the outcome.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            Bundle b = msg.getData();
            String result = b.getString("result");
            String messge = b.getString("message");
            // Only the exact string "true" counts as success; a missing result, as from an empty
            // Bundle, shows the message toast instead.
            if (StringUtil.isNull(result) || !"true".equals(result)) {
                ToastUtil.showToast(context, messge, Toast.LENGTH_LONG);
                return;
            }
            ToastUtil.showToast(context, "提现操作成功，等待工作人员为您处理！", Toast.LENGTH_LONG);

            // 清空提现部分填写的金额
            member_withdraw_price_edt.setText("");
        }
    };

    /**
     * 提现请求处理Runnable
     * 
     * 
     */
    private class MemberWithDrawRunnable implements Runnable {
        private Context context;
        private MemberBankCar bankCar;

        public MemberWithDrawRunnable(Context context, MemberBankCar bankCar) {
            this.context = context;
            this.bankCar = bankCar;
        }

        @Override
        public void run() {
            if (memberPurseService == null) {
                memberPurseService = new MemberPurseServiceImpl();
            }
            // The service reply is read as a success flag at index 0 and a message at index 1.
            String[] results = memberPurseService.memberWithDraw(context, bankCar);
            Bundle b = new Bundle();
            // For a null or empty reply the Bundle stays empty, which the handler treats as
            // failure.
            if (results != null && results.length > 0) {
                b.putString("result", results[0]);
                b.putString("message", results[1]);
            }
            Message msg = new Message();
            msg.setData(b);
            sendMemberWithDrawHadler.sendMessage(msg);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_withdraw);
        context = this;
        ExitUtil.getInstance().addActivity(this);
        // registView must run first, because it finds the views and reads the purse that the
        // listeners and hint use. loadView then starts the card query.
        registView();
        bindListener();
        loadView();
    }

    @Override
    protected void onDestroy() {
        // Undoes the addActivity registration made in onCreate.
        ExitUtil.getInstance().deleteActivity(this);
        System.gc();// 释放内存操作
        super.onDestroy();
    }

    /**
     * 注册页面控件
     */
    private void registView() {
        // The launching Intent must carry a serialized Member under "memberPurse"; its usable
        // amount feeds the hint below and the limit check on submit.
        memberPurse = (Member) this.getIntent().getExtras().getSerializable("memberPurse");

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("提现");

        titleBack = (LinearLayout) findViewById(R.id.title_left_ll);
        titleRight = (Button) findViewById(R.id.title_right);
        titleRight.setText("联系客服");
        titleContact = (LinearLayout) findViewById(R.id.title_right_ll);
        member_withdraw_addcar_rl = (RelativeLayout) findViewById(R.id.member_withdraw_addcar_rl);
        member_withdraw_bankcar_li = (LinearLayout) findViewById(R.id.member_withdraw_bankcar_li);
        member_withdraw_historycar_lv = (ListView) findViewById(R.id.member_withdraw_historycar_lv);
        member_withdraw_submit_btn = (Button) findViewById(R.id.member_withdraw_submit_btn);
        member_withdraw_price_edt = (EditText) findViewById(R.id.member_withdraw_price_edt);
        member_withdraw_price_edt.setHint("最多可提现" + memberPurse.getAccountUsableAmount() + "元");
    }

    /**
     * 绑定页面监听事件
     */
    private void bindListener() {
        titleBack.setOnClickListener(titleBack_listener);
        titleContact.setOnClickListener(titleContact_listener);
        member_withdraw_addcar_rl.setOnClickListener(member_withdraw_addcar_rl_listener);
        member_withdraw_submit_btn.setOnClickListener(member_withdraw_submit_btn_listener);
    }

    private void loadView() {
        // Without a network the card query never starts, so the list stays empty until a card is
        // added.
        if (ActivityUtil.checkNetWork(context)) {
            // 获取用户银行卡列表
            Thread t = new Thread(new GetMemberBankCarRunnable(context, CommonConstant.MEMBER_INFO.getUserName()));
            t.start();
        } else {
            ToastUtil.showToast(context, "请检查您的网络状态！", Toast.LENGTH_LONG);
        }

    }

    /**
     * 初始化页面数据
     */
    private void initView() {
        // The first result builds the adapter over the current list; later calls only refresh it.
        if (memberBankCarAdapter == null) {
            memberBankCarAdapter = new MemberBankCarAdapter(context, memberBankCarList);
            member_withdraw_historycar_lv.setAdapter(memberBankCarAdapter);
        } else {
            memberBankCarAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 左上角按钮监听事件
     */
    private OnClickListener titleBack_listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * 右上角联系我们按钮监听事件
     */
    private OnClickListener titleContact_listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ActivityUtil.showCallPhoneActivity(context, "0000-00000000");
        }
    };

    /**
     * 添加银行卡按钮监听
     */
    private OnClickListener member_withdraw_addcar_rl_listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, AddBankCardActivity.class);
            // Uses request code 4040; onActivityResult compares the result code against the same
            // number.
            startActivityForResult(intent, 4040);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is tested, so any return with code 4040 is taken as a new card in
        // the extra "bankCar". Example: with two cards listed, both are unchecked, then the new
        // card is inserted at index 0 and checked. That gives three cards with the new one
        // selected.
        if (resultCode == 4040) {
            MemberBankCar memberBankCar = (MemberBankCar) data.getExtras().getSerializable("bankCar");
            if (memberBankCarList != null && memberBankCarList.size() > 0) {
                for (int i = 0; i < memberBankCarList.size(); i++) {
                    memberBankCarList.get(i).setCheck(false);
                }
                memberBankCar.setCheck(true);
                memberBankCarList.add(0, memberBankCar);
            } else {
                // With no cards yet, the code starts a fresh list, or reuses the empty one,
                // holding just the new card.
                if (memberBankCarList == null) {
                    memberBankCarList = new ArrayList<MemberBankCar>();
                } else {
                    memberBankCarList.clear();
                }
                memberBankCar.setCheck(true);
                memberBankCarList.add(memberBankCar);
            }

            // No adapter means the list was never loaded or came back empty. The hidden card
            // section is revealed and a new adapter is bound to the list.
            if (memberBankCarAdapter == null) {
                if (member_withdraw_bankcar_li.getVisibility() == View.GONE) {
                    member_withdraw_bankcar_li.setVisibility(View.VISIBLE);
                }
                memberBankCarAdapter = new MemberBankCarAdapter(context, memberBankCarList);
                member_withdraw_historycar_lv.setAdapter(memberBankCarAdapter);
            } else {
                memberBankCarAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 用户银行卡信息Adapter
     * 
     * 
     */
    private class MemberBankCarAdapter extends BaseAdapter {

        /**
         * The same list object as the activity's field at construction, so edits made there show
         * after notifyDataSetChanged.
         */
        private List<MemberBankCar> memberBankCarList;
        private Context context;
        private LayoutInflater inflater;

        public MemberBankCarAdapter(Context context, List<MemberBankCar> memberBankCarList) {
            this.context = context;
            this.memberBankCarList = memberBankCarList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Null and empty lists both give zero rows.
            return memberBankCarList != null && memberBankCarList.size() > 0 ? memberBankCarList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return memberBankCarList != null && memberBankCarList.size() > 0 ? memberBankCarList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adapter_member_bankcar_item, null);
                viewHolder.member_bankcar_logo_iv = (ImageView) convertView
                        .findViewById(R.id.member_bankcar_logo_iv);
                viewHolder.member_bankcar_bankname_tv = (TextView) convertView
                        .findViewById(R.id.member_bankcar_bankname_tv);
                viewHolder.member_bankcar_banknumber_tv = (TextView) convertView
                        .findViewById(R.id.member_bankcar_banknumber_tv);
                viewHolder.memebr_bankcar_isCheckIv = (ImageView) convertView
                        .findViewById(R.id.memebr_bankcar_isCheckIv);
                viewHolder.adapter_member_bankcar_rl = (RelativeLayout) convertView
                        .findViewById(R.id.adapter_member_bankcar_rl);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            MemberBankCar memberBankCar = memberBankCarList.get(position);

            // Each of the thirteen codes from "101" to "113" selects its own drawable; any other
            // code sets no logo background.
            if ("101".equals(memberBankCar.getBankLogo())) {
                viewHolder.member_bankcar_logo_iv.setBackgroundResource(R.drawable.gongshang);
            } else if ("102".equals(memberBankCar.getBankLogo())) {
                viewHolder.member_bankcar_logo_iv.setBackgroundResource(R.drawable.jianshe);
            } else if ("103".equals(memberBankCar.getBankLogo())) {
                viewHolder.member_bankcar_logo_iv.setBackgroundResource(R.drawable.zhongguo);
            } else if ("104".equals(memberBankCar.getBankLogo())) {
                viewHolder.member_bankcar_logo_iv.setBackgroundResource(R.drawable.nongye);
            } else if ("105".equals(memberBankCar.getBankLogo())) {
                viewHolder.member_bankcar_logo_iv.setBackgroundResource(R.drawable.jiaotong);
            } else if ("106".equals(memberBankCar.getBankLogo())) {
                viewHolder.member_bankcar_logo_iv.setBackgroundResource(R.drawable.zhaoshang);
            } else if ("107".equals(memberBankCar.getBankLogo())) {
                viewHolder.member_bankcar_logo_iv.setBackgroundResource(R.drawable.youzheng);
            } else if ("108".equals(memberBankCar.getBankLogo())) {
                viewHolder.member_bankcar_logo_iv.setBackgroundResource(R.drawable.zhongxin);
            } else if ("109".equals(memberBankCar.getBankLogo())) {
                viewHolder.member_bankcar_logo_iv.setBackgroundResource(R.drawable.guangda);
            } else if ("110".equals(memberBankCar.getBankLogo())) {
                viewHolder.member_bankcar_logo_iv.setBackgroundResource(R.drawable.minsheng);
            } else if ("111".equals(memberBankCar.getBankLogo())) {
                viewHolder.member_bankcar_logo_iv.setBackgroundResource(R.drawable.xingye);
            } else if ("112".equals(memberBankCar.getBankLogo())) {
                viewHolder.member_bankcar_logo_iv.setBackgroundResource(R.drawable.huaxia);
            } else if ("113".equals(memberBankCar.getBankLogo())) {
                viewHolder.member_bankcar_logo_iv.setBackgroundResource(R.drawable.nongcunxinyongshe);
            }

            viewHolder.member_bankcar_bankname_tv.setText(memberBankCar.getBankName());
            // Shows at most the last four characters: "123456789" becomes "6789", while a number
            // of four or fewer characters is shown whole.
            if (memberBankCar.getBankCarNumber().length() > 4) {
                String carNumber = memberBankCar.getBankCarNumber().substring(
                        memberBankCar.getBankCarNumber().length() - 4);
                viewHolder.member_bankcar_banknumber_tv.setText("尾号：" + carNumber);
            } else {
                viewHolder.member_bankcar_banknumber_tv.setText("尾号：" + memberBankCar.getBankCarNumber());
            }

            // The check mark follows the card's check flag, which the row click keeps true for one
            // card at most.
            if (memberBankCar.isCheck()) {
                viewHolder.memebr_bankcar_isCheckIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.memebr_bankcar_isCheckIv.setVisibility(View.GONE);
            }

            // The row position is stored as the tag so the shared click and long-click listeners
            // can find the card.
            viewHolder.adapter_member_bankcar_rl.setTag(position);
            viewHolder.adapter_member_bankcar_rl.setOnClickListener(adapter_member_bankcar_rl_listener);
            viewHolder.adapter_member_bankcar_rl.setOnLongClickListener(itemLongClickListener);
            return convertView;
        }

        class ViewHolder {
            private ImageView member_bankcar_logo_iv;
            private TextView member_bankcar_bankname_tv;
            private TextView member_bankcar_banknumber_tv;
            private ImageView memebr_bankcar_isCheckIv;
            private RelativeLayout adapter_member_bankcar_rl;
        }
    }

    private OnClickListener adapter_member_bankcar_rl_listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clears every check flag, then sets it on the tapped position only, so at most one
            // card is checked. Example: tapping row 1 of three leaves only index 1 checked.
            Integer position = (Integer) v.getTag();
            if (memberBankCarList != null && memberBankCarList.size() > 0) {
                for (int i = 0; i < memberBankCarList.size(); i++) {
                    memberBankCarList.get(i).setCheck(false);
                }
                for (int j = 0; j < memberBankCarList.size(); j++) {
                    if (j == position) {
                        memberBankCarList.get(j).setCheck(true);
                    }
                }
                memberBankCarAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 提交银行卡信息
     */
    private OnClickListener member_withdraw_submit_btn_listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reset so an earlier submit's card is not reused. The last checked card in the list
            // wins, which under single selection is the only one.
            submitBankCar = null;
            for (int i = 0; memberBankCarList != null && i < memberBankCarList.size(); i++) {
                if (memberBankCarList.get(i).isCheck()) {
                    submitBankCar = memberBankCarList.get(i);
                }
            }
            if (submitBankCar == null) {
                ToastUtil.showToast(context, "请选择提现的银行卡！", Toast.LENGTH_LONG);
                return;
            }
            String priceStr = member_withdraw_price_edt.getText().toString().trim();
            // Amount, user name and id are stored on the card before validation, so the card holds
            // the latest input even when a check below fails.
            submitBankCar.setWithDrawPrice(priceStr);
            Member member = CommonConstant.MEMBER_INFO;
            submitBankCar.setUserName(member.getUserName());
            submitBankCar.setUserId(member.getId());

            if (StringUtil.isNull(priceStr)) {
                ToastUtil.showToast(context, "请填写提现的金额！", Toast.LENGTH_LONG);
                return;
            }

            String bigWithDrawMoney = memberPurse.getAccountUsableAmount();
            // A missing usable amount counts as 0, so any positive amount is then refused as
            // exceeding the balance.
            Double bigWithDraw = StringUtil.isNull(bigWithDrawMoney) ? 0 : Double.parseDouble(bigWithDrawMoney);
            Double priceDouble;
            try {
                // Non-numeric text shows an input error and stops here.
                priceDouble = Double.parseDouble(priceStr);
            } catch (NumberFormatException e) {
                ToastUtil.showToast(context, "请输入正确的金额！", Toast.LENGTH_LONG);
                return;
            }
            if (priceDouble != null && bigWithDraw != null) {
                // Example: with a usable amount of "100.50", entering 120 shows the
                // insufficient-balance toast. Entering 0 or a negative value shows the
                // not-positive toast, and 50 opens the password dialog.
                if (priceDouble > bigWithDraw) {
                    ToastUtil.showToast(context, "您的可提现金额不足！", Toast.LENGTH_LONG);
                    return;
                }

                // Written as !(x > 0) so that NaN, which Double.parseDouble accepts for the text
                // "NaN", is refused along with zero and negatives.
                if (!(priceDouble > 0)) {
                    ToastUtil.showToast(context, "输入的价格不能小于等于0", Toast.LENGTH_LONG);
                } else {
                    // Built on first use; later submits reuse it after clearing its password
                    // field.
                    if (withdrawDialog == null) {
                        withdrawDialog = new WithdrawDialog(context, R.style.dialog, submitBankCar);
                    } else {
                        withdrawDialog.resetBankPwdEdt();
                    }
                    withdrawDialog.show();
                    // The dialog's confirm button hands control to withDrawSubmitListener, which
                    // sends the request.
                    withdrawDialog.setWithDrawSubmitListener(withDrawSubmitListener);
                    // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's password field bring up the
                    // soft keyboard.
                    withdrawDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        }
    };

    /**
     * 提现支付监听操作事件
     */
    private OnClickListener withDrawSubmitListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads the password from the dialog and stores it on the card chosen at submit before
            // checking it; an empty password keeps the dialog open.
            String withDrawPwd = withdrawDialog.getWithDrawPwd();
            submitBankCar.setWithDrawPwd(withDrawPwd);
            if (StringUtil.isNull(withDrawPwd)) {
                ToastUtil.showToast(context, "请输入支付密码！", Toast.LENGTH_LONG);
            } else {
                if (withdrawDialog != null && withdrawDialog.isShowing()) {
                    withdrawDialog.dismiss();
                }
                // The result is posted to a Handler on this same UI thread, so it cannot be
                // handled before this method returns. The progress dialog shown below is therefore
                // up before the handler dismisses it.
                final Thread t = new Thread(new MemberWithDrawRunnable(context, submitBankCar));
                t.start();

                if (dialog == null) {
                    dialog = new ProgressDialog(context, R.style.dialog);
                }
                // Not cancelable, so the user waits until the handler closes it.
                dialog.setCancelable(false);
                dialog.setMessage("正在提交数据...");
                dialog.show();
            }
        }
    };

    private OnLongClickListener itemLongClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // The position comes from the row tag set in getView.
            Integer position = (Integer) v.getTag();
            deleteMemberBankCar = memberBankCarList.get(position);
            if (textViewDialog == null) {
                textViewDialog = new TextViewDialog(context, R.style.dialog);
            }

            textViewDialog.show();
            textViewDialog.setText("您确定要解绑该银行卡吗？");
            textViewDialog.setSubmitClick(submit_listener);
            textViewDialog.setCancleClick(cancle_listener);
            // Returning true consumes the long press, so the row's click listener does not also
            // change the selection.
            return true;
        }
    };

    private OnClickListener submit_listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            textViewDialog.dismiss();
            // The dialog closes first, then the delete runs off the UI thread for the card saved
            // by the long press.
            Thread t = new Thread(new DeleteMemberBanCarRunnable(deleteMemberBankCar.getBankcardManagementId(),
                    context));
            t.start();
        }
    };

    private OnClickListener cancle_listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Cancel only closes the dialog; deleteMemberBankCar stays set until the next long
            // press replaces it.
            textViewDialog.dismiss();
        }
    };

}
