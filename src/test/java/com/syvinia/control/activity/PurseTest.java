/*
 * Drives the wallet screens end to end under Robolectric against stub backends. Each test signs in
 * a member, then seeds money, cards or a pay password through PurseApi or MemberPurseServiceImpl.
 * It then clicks through the activities and checks toasts, view texts and stored data. Screens are
 * chained by taking the next started activity from AppHost. Because results are not delivered on
 * their own, back() hands each child's result to its parent, which then shows the reloaded wallet.
 * Tests that stop Backend restart it in a finally block, so a failed step cannot leave it down.
 */
package com.syvinia.control.activity;

import static com.syvinia.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvinia.AppHost;
import com.syvinia.R;
import com.syvinia.pojo.Member;
import com.syvinia.pojo.MemberBankCar;
import com.syvinia.service.impl.MemberCenterServiceImpl;
import com.syvinia.service.impl.MemberPurseServiceImpl;
import com.syvinia.stub.Backend;
import com.syvinia.stub.PurseApi;
import com.syvinia.util.PullToRefreshListView;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * 钱包：余额与刷新、保证金转入转出、银行卡、支付密码、提现、账单、充值
 */
@RunWith(RobolectricTestRunner.class)
public class PurseTest {

	/**
	 * Application context given to every service call in these tests.
	 */
	private Context context;
	/**
	 * Member signed in by setUp; its id and user name key every seeded credit, card and withdrawal
	 * below.
	 */
	private Member member;

	@Before
	public void setUp() {
		AppHost.reset();
		context = RuntimeEnvironment.getApplication();
		member = AppHost.signIn("purse", 0);
	}

	@Test
	public void walletFromMemberCenterShowsMoneyAndRefreshes() {
		// A credit of 100 makes balance and income both read 100, while the deposit starts at
		// zero.
		PurseApi.credit(member.getId(), 100, "订单收入");
		Activity center = AppHost.open(MemberCenterActivity.class);
		AppHost.click(center, R.id.membercenter_money);
		Activity wallet = AppHost.next(center);
		assertEquals("100.0", text(wallet, R.id.member_purse_yue_tv));
		assertEquals("￥100.0", text(wallet, R.id.member_purse_shouru_tv));
		assertEquals("￥0.00", text(wallet, R.id.member_purse_baozhengjin_tv));
		// Moving 30 into the deposit leaves 100 − 30 = 70 as balance and 30 as deposit once the
		// wallet has received the child's result.
		AppHost.click(wallet, R.id.member_purse_zhuanru_btn);
		Activity in = AppHost.next(wallet);
		type(in, R.id.deposits_in_need_price, "30");
		AppHost.click(in, R.id.deposits_in_submit_btn);
		back(wallet, in);
		assertEquals("70.0", text(wallet, R.id.member_purse_yue_tv));
		assertEquals("￥30.0", text(wallet, R.id.member_purse_baozhengjin_tv));
	}

	@Test
	public void depositsInAndOutCheckAndMoveMoney() {
		// With only 50 available, the 80 typed below exceeds it and shows the over-limit prompt,
		// while 50 moves the whole balance into the deposit.
		PurseApi.credit(member.getId(), 50, "订单收入");
		Activity wallet = wallet();
		AppHost.click(wallet, R.id.member_purse_zhuanru_btn);
		Activity in = AppHost.next(wallet);
		AppHost.click(in, R.id.deposits_in_submit_btn);
		assertEquals("请输入转入的金额！", AppHost.toast());
		// A lone dot is not parsed as an amount and leaves the over-limit prompt hidden.
		type(in, R.id.deposits_in_need_price, ".");
		assertFalse(in.findViewById(R.id.deposits_in_prompt_tv).isShown());
		type(in, R.id.deposits_in_need_price, "80");
		assertTrue(in.findViewById(R.id.deposits_in_prompt_tv).isShown());
		// The agreement link opens the agreement screen while the transfer form stays usable for
		// the next input.
		AppHost.click(in, R.id.deposits_in_pact_tv);
		assertTrue(AppHost.next(in) instanceof DepositsAgreementActivity);
		type(in, R.id.deposits_in_need_price, "50");
		AppHost.click(in, R.id.deposits_in_submit_btn);
		assertEquals("保证金转入成功！", AppHost.toast());
		back(wallet, in);
		// Deposit is now 50 and balance 0: 60 is refused as more than the deposit, 20 moves back,
		// leaving 20 balance and 30 deposit.
		AppHost.click(wallet, R.id.member_purse_zhuanchu_btn);
		Activity out = AppHost.next(wallet);
		type(out, R.id.deposits_out_price_et, ".");
		AppHost.click(out, R.id.deposits_out_submit_btn);
		assertEquals("请输入正确的金额！", AppHost.toast());
		type(out, R.id.deposits_out_price_et, "60");
		AppHost.click(out, R.id.deposits_out_submit_btn);
		assertEquals("可转出金额不足！", AppHost.toast());
		type(out, R.id.deposits_out_price_et, "20");
		AppHost.click(out, R.id.deposits_out_submit_btn);
		assertEquals("保证金已成功转入到余额！", AppHost.toast());
		back(wallet, out);
		// The transfer-out screen reports the change to its caller through the isChangeMoney flag
		// in its result intent.
		assertTrue(shadowOf(out).getResultIntent().getBooleanExtra("isChangeMoney", false));
		assertEquals("20.0", text(wallet, R.id.member_purse_yue_tv));
		assertEquals("￥30.0", text(wallet, R.id.member_purse_baozhengjin_tv));
	}

	@Test
	public void bankCardsAddPickAndUnbind() {
		// A card ending 5678 is bound through the service first, so the withdraw list already
		// holds one card before another is added through the UI.
		bindCard("6228480000005678");
		Activity wallet = wallet();
		AppHost.click(wallet, R.id.member_purse_tixian_btn);
		Activity withdraw = AppHost.next(wallet);
		AppHost.click(withdraw, R.id.member_withdraw_addcar_rl);
		Activity add = AppHost.next(withdraw);
		// Submitting before a bank is chosen is refused with a toast.
		AppHost.click(add, R.id.add_bankcard_submit_btn);
		assertEquals("请选择银行！", AppHost.toast());
		AppHost.click(add, R.id.add_bankcard_bank_rl);
		Dialog banks = ShadowDialog.getLatestDialog();
		ListView bankList = banks.findViewById(R.id.bankcar_lv);
		// populateItems lays out the dialog's list so row 0 exists to be clicked; that row is the
		// bank checked in the assertion below.
		shadowOf(bankList).populateItems();
		bankList.getChildAt(0).findViewById(R.id.adapter_cause_li).performClick();
		banks.findViewById(R.id.bankcar_submit_btn).performClick();
		assertEquals("中国工商银行", text(add, R.id.add_bankcard_bank_tv));
		type(add, R.id.add_bankcard_username_et, "张三");
		type(add, R.id.add_bankcard_number_et, "6222020200001234");
		AppHost.click(add, R.id.add_bankcard_submit_btn);
		assertEquals("添加银行卡成功！", AppHost.toast());
		// The add screen's result is passed to the withdraw screen by hand; the assertions below
		// then see the new card in its list.
		shadowOf(withdraw).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		ListView cards = withdraw.findViewById(R.id.member_withdraw_historycar_lv);
		shadowOf(cards).populateItems();
		// The newly added card ending 1234 is listed first and the pre-bound card second.
		assertEquals("尾号：1234", text(cards.getChildAt(0), R.id.member_bankcar_banknumber_tv));
		// Clicking row 1 moves the check mark from row 0 to it; the list is repopulated to read
		// the redrawn rows.
		cards.getChildAt(1).findViewById(R.id.adapter_member_bankcar_rl).performClick();
		shadowOf(cards).populateItems();
		assertFalse(cards.getChildAt(0).findViewById(R.id.memebr_bankcar_isCheckIv).isShown());
		assertTrue(cards.getChildAt(1).findViewById(R.id.memebr_bankcar_isCheckIv).isShown());
		// Long-pressing row 0 and confirming the dialog deletes the 1234 card; settle runs before
		// the toast and list are read.
		cards.getChildAt(0).findViewById(R.id.adapter_member_bankcar_rl).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textdialog_submit_btn).performClick();
		AppHost.settle();
		assertEquals("银行卡信息删除成功！", AppHost.toast());
		shadowOf(cards).populateItems();
		assertEquals(1, cards.getAdapter().getCount());
		assertEquals("尾号：5678", text(cards.getChildAt(0), R.id.member_bankcar_banknumber_tv));
		// The service query shows the card is gone from the backend, not only from the adapter.
		assertEquals(1, new MemberPurseServiceImpl().queryMemberBankCarList(context, member.getUserName()).size());
	}

	@Test
	public void payPasswordIsCheckedAndSetWithTheLoginPassword() {
		// Checks run in this order: empty user name, then a three-digit pay password, then a
		// mismatched confirmation. Only once those pass is the wrong login password reported.
		Activity safe = AppHost.open(SafeSiteActivity.class);
		AppHost.click(safe, R.id.safesite_paypwd_rl);
		Activity pay = AppHost.next(safe);
		AppHost.click(pay, R.id.siteorreset_paypwd_submit_btn);
		assertEquals("请输入用户名信息！", AppHost.toast());
		type(pay, R.id.siteorreset_paypwd_username, member.getUserName());
		type(pay, R.id.siteorreset_paypwd_userpwd, "wrong1");
		type(pay, R.id.siteorreset_paypwd_pwd, "123");
		AppHost.click(pay, R.id.siteorreset_paypwd_submit_btn);
		assertEquals("请输入正确的支付密码！", AppHost.toast());
		type(pay, R.id.siteorreset_paypwd_pwd, "123456");
		type(pay, R.id.siteorreset_confirm_pwd, "654321");
		AppHost.click(pay, R.id.siteorreset_paypwd_submit_btn);
		assertEquals("两次输入的新密码不一致！", AppHost.toast());
		type(pay, R.id.siteorreset_confirm_pwd, "123456");
		AppHost.click(pay, R.id.siteorreset_paypwd_submit_btn);
		assertEquals("用户名或登录密码错误！", AppHost.toast());
		// abc123 is accepted as this member's login password, the same value the other tests pass
		// to resetPayPwd.
		type(pay, R.id.siteorreset_paypwd_userpwd, "abc123");
		AppHost.click(pay, R.id.siteorreset_paypwd_submit_btn);
		assertEquals("支付密码重置成功！", AppHost.toast());
		// On success the pay password field is cleared.
		assertEquals("", text(pay, R.id.siteorreset_paypwd_pwd));
	}

	@Test
	public void withdrawChecksAmountAndPayPasswordThenLowersBalance() {
		// Balance 100, pay password 123456 and a card ending 5678 are set up directly, so the
		// screen only has to validate and submit.
		PurseApi.credit(member.getId(), 100, "订单收入");
		new MemberPurseServiceImpl().resetPayPwd(context, member.getUserName(), "abc123", "123456");
		bindCard("6228480000005678");
		Activity wallet = wallet();
		AppHost.click(wallet, R.id.member_purse_tixian_btn);
		Activity withdraw = AppHost.next(wallet);
		AppHost.click(withdraw, R.id.member_withdraw_submit_btn);
		assertEquals("请填写提现的金额！", AppHost.toast());
		// 200 exceeds the 100 balance; 0 is refused as not above zero; a lone dot is refused as
		// malformed.
		type(withdraw, R.id.member_withdraw_price_edt, "200");
		AppHost.click(withdraw, R.id.member_withdraw_submit_btn);
		assertEquals("您的可提现金额不足！", AppHost.toast());
		type(withdraw, R.id.member_withdraw_price_edt, "0");
		AppHost.click(withdraw, R.id.member_withdraw_submit_btn);
		assertEquals("输入的价格不能小于等于0", AppHost.toast());
		type(withdraw, R.id.member_withdraw_price_edt, ".");
		AppHost.click(withdraw, R.id.member_withdraw_submit_btn);
		assertEquals("请输入正确的金额！", AppHost.toast());
		// A valid 60 opens a confirmation dialog naming the checked card by its last four digits.
		type(withdraw, R.id.member_withdraw_price_edt, "60");
		AppHost.click(withdraw, R.id.member_withdraw_submit_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("至尾号5678的储蓄卡中", text(dialog.getWindow().getDecorView(), R.id.dialog_withdraw_banknumber_tv));
		// The dialog's set-password button leads to the pay password screen.
		dialog.findViewById(R.id.dialog_withdraw_sitepwd_btn).performClick();
		assertTrue(AppHost.next(withdraw) instanceof SiteOrResetPayPwdActivity);
		// A wrong password fails. The right one takes 60 and leaves 40, so a second 60 is refused
		// for low balance and a reopened wallet reads 40.0.
		assertEquals("支付密码错误！", payWithdraw(withdraw, "000000"));
		assertEquals("提现操作成功，等待工作人员为您处理！", payWithdraw(withdraw, "123456"));
		assertEquals("您的余额不足！", payWithdraw(withdraw, "123456"));
		assertEquals("40.0", text(wallet(), R.id.member_purse_yue_tv));
	}

	@Test
	public void withdrawNeedsACheckedCard() {
		// The amount is valid but no card is bound yet, so the card check is what fails.
		PurseApi.credit(member.getId(), 100, "订单收入");
		Activity withdraw = AppHost.next(click(wallet(), R.id.member_purse_tixian_btn));
		type(withdraw, R.id.member_withdraw_price_edt, "10");
		AppHost.click(withdraw, R.id.member_withdraw_submit_btn);
		assertEquals("请选择提现的银行卡！", AppHost.toast());
		// The wallet and withdraw screens are reopened so the list loads the newly bound card.
		bindCard("6228480000005678");
		withdraw = AppHost.next(click(wallet(), R.id.member_purse_tixian_btn));
		ListView cards = withdraw.findViewById(R.id.member_withdraw_historycar_lv);
		shadowOf(cards).populateItems();
		// Deleting the only card leaves nothing checked, and the same refusal comes back.
		cards.getChildAt(0).findViewById(R.id.adapter_member_bankcar_rl).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textdialog_submit_btn).performClick();
		AppHost.settle();
		type(withdraw, R.id.member_withdraw_price_edt, "10");
		AppHost.click(withdraw, R.id.member_withdraw_submit_btn);
		assertEquals("请选择提现的银行卡！", AppHost.toast());
	}

	@Test
	public void walletKeepsWorkingWithoutAPurse() throws IOException {
		// A null member extra opens the wallet as it is before the member center has loaded funds.
		Intent intent = new Intent(context, MemberPurseActivity.class);
		intent.putExtra("member", (Member) null);	//会员中心尚未查询到资金
		Activity empty = AppHost.open(intent);
		// Each of the three money buttons shows the network toast and starts no activity while the
		// purse is missing.
		for (int id : new int[] {R.id.member_purse_zhuanru_btn, R.id.member_purse_zhuanchu_btn, R.id.member_purse_tixian_btn}) {
			AppHost.click(empty, id);
			assertEquals("请检查您的网络状态！", AppHost.toast());
			assertNull(AppHost.next(empty));
		}
		PurseApi.credit(member.getId(), 50, "订单收入");
		Activity wallet = wallet();
		Activity in = AppHost.next(click(wallet, R.id.member_purse_zhuanru_btn));
		type(in, R.id.deposits_in_need_price, "20");
		AppHost.click(in, R.id.deposits_in_submit_btn);
		// With the backend down, the balance reload after back() fails. The wallet still shows
		// 50.0, and the reopened transfer screen offers 50.0 too.
		Backend.stop();	//余额重新查询失败
		try {
			back(wallet, in);
		} finally {
			// Restarted in finally so a throw from back() cannot leave the backend stopped for the
			// checks below.
			Backend.start();
		}
		assertEquals("50.0", text(wallet, R.id.member_purse_yue_tv));
		in = AppHost.next(click(wallet, R.id.member_purse_zhuanru_btn));
		assertEquals("50.0元", text(in, R.id.deposits_in_have_price));
	}

	@Test
	public void billRefreshEndsOnItsOwnTabAndWhenTheRequestFails() throws IOException {
		// One income record of 25 exists, so the income list should end with one row.
		PurseApi.credit(member.getId(), 25, "订单收入");
		Activity bills = AppHost.open(BillDetailActivity.class);
		PullToRefreshListView income = (PullToRefreshListView) page(bills, 0).getParent();
		// The pull starts a refresh on the income tab, and the tab is switched before it finishes;
		// after settle the income list must have left its refreshing state.
		AppHost.drag(income);
		bills.findViewById(R.id.bill_detail_tixian_rl).performClick();
		AppHost.settle();
		assertFalse(income.isRefreshing());
		// The row count excludes the footer views the list carries.
		assertEquals(1, income.getRefreshableView().getAdapter().getCount() - income.getRefreshableView().getFooterViewsCount());
		PullToRefreshListView withdrawals = (PullToRefreshListView) page(bills, 1).getParent();
		// A refresh on the withdrawals tab with the backend stopped must also end, showing the
		// timeout toast.
		Backend.stop();
		try {
			AppHost.drag(withdrawals);
			AppHost.settle();
		} finally {
			Backend.start();
		}
		assertFalse(withdrawals.isRefreshing());
		assertEquals("请求网络超时，请您重试！", AppHost.toast());
	}

	@Test
	public void billsShowIncomeAndWithdrawalsPaged() {
		// With no records yet, the bill screen shows the empty-bill text.
		Activity wallet = wallet();
		AppHost.click(wallet, R.id.title_right_ll);
		Activity empty = AppHost.next(wallet);
		assertTrue(AppHost.texts(empty).contains("暂无账单记录"));
		// Twelve credits of 25 and one withdrawal of 5 made through the service give 12 income
		// records and 1 withdrawal record.
		for (int i = 0; i < 12; i++) {
			PurseApi.credit(member.getId(), 25, "订单收入");
		}
		new MemberPurseServiceImpl().resetPayPwd(context, member.getUserName(), "abc123", "123456");
		MemberBankCar draw = new MemberBankCar();
		draw.setUserId(member.getId());
		draw.setUserName(member.getUserName());
		draw.setWithDrawPrice("5");
		draw.setWithDrawPwd("123456");
		new MemberPurseServiceImpl().memberWithDraw(context, draw);
		// From here on Robolectric runs each AsyncTask directly on the calling thread, so any task
		// the bill screen starts finishes inside open and click.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity bills = AppHost.open(BillDetailActivity.class);
		ListView income = page(bills, 0);
		// The first page holds 10 of the 12 records; clicking the last adapter position loads the
		// other 2, giving 12.
		assertEquals(10, income.getCount() - income.getFooterViewsCount());
		income.getAdapter().getView(income.getCount() - 1, null, income).performClick();
		AppHost.settle();
		assertEquals(12, income.getCount() - income.getFooterViewsCount());
		shadowOf(income).populateItems();
		// Each row shows the amount with two decimals (25 → 25.00), its type and its status.
		assertEquals("25.00元", text(income.getChildAt(0), R.id.dadapter_member_bill_price));
		assertEquals("订单收入", text(income.getChildAt(0), R.id.dadapter_member_bill_state));
		assertEquals("成功", text(income.getChildAt(0), R.id.dadapter_member_bill_paymentusername));
		// The withdrawal tab shows the single 5.00 withdrawal with its awaiting-review status.
		AppHost.click(bills, R.id.bill_detail_tixian_rl);
		ListView withdrawals = page(bills, 1);
		shadowOf(withdrawals).populateItems();
		assertEquals(1, withdrawals.getCount() - withdrawals.getFooterViewsCount());
		assertEquals("5.00元", text(withdrawals.getChildAt(0), R.id.dadapter_member_bill_price));
		assertEquals("等待审核", text(withdrawals.getChildAt(0), R.id.dadapter_member_bill_paymentusername));
	}

	@Test
	public void rechargeIsAnsweredUnpaidUntilConfirmed() {
		Activity wallet = wallet();
		AppHost.click(wallet, R.id.member_purse_chognzhi_btn);
		Activity charge = AppHost.next(wallet);
		AppHost.click(charge, R.id.member_charge_money_btn);
		// An empty amount is refused; 50 then creates an order that is still unpaid.
		assertEquals("请输入充值金额！", AppHost.toast());
		type(charge, R.id.member_charge_money_et, "50");
		AppHost.click(charge, R.id.member_charge_money_btn);
		assertEquals("充值订单已提交，等待支付！", AppHost.toast());
		back(wallet, charge);
		// The charge screen returns result code 202 with isChangeMoney false, and the wallet
		// balance stays 0.00.
		assertEquals(202, shadowOf(charge).getResultCode());
		assertFalse(shadowOf(charge).getResultIntent().getBooleanExtra("isChangeMoney", true));
		assertEquals("0.00", text(wallet, R.id.member_purse_yue_tv));
		// Once the stub confirms the charge, a freshly opened wallet shows 50.0.
		PurseApi.confirmCharge(member.getId());
		assertEquals("50.0", text(wallet(), R.id.member_purse_yue_tv));
	}

	/** 按会员中心的方式打开钱包：带上查询到的资金 */
	private MemberPurseActivity wallet() {
		// The funds queried from the member center service go in the member extra, which
		// walletKeepsWorkingWithoutAPurse replaces with null.
		Intent intent = new Intent(context, MemberPurseActivity.class);
		intent.putExtra("member", new MemberCenterServiceImpl().queryMemberMoney(context));
		return AppHost.open(intent);
	}

	/** 点击后返回该界面 */
	private static Activity click(Activity activity, int id) {
		AppHost.click(activity, id);
		// Returning the activity lets the click be chained straight into AppHost.next.
		return activity;
	}

	/** 点返回离开 child，把它的结果交给 parent */
	private static void back(Activity parent, Activity child) {
		AppHost.click(child, R.id.title_left_ll);
		// Robolectric does not deliver activity results on its own, so the child's result code and
		// intent are passed to the parent through receiveResult before settle.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppHost.settle();
	}

	private void bindCard(String number) {
		// Binds through the service rather than the UI, so a test starts with the card already in
		// the backend list.
		MemberBankCar card = new MemberBankCar();
		card.setBankId(104);
		card.setBankUsername("张三");
		card.setBankCarNumber(number);
		card.setUserId(member.getId());
		card.setUserName(member.getUserName());
		new MemberPurseServiceImpl().addBankCar(context, card);
	}

	/** 提现60元：确认提现，在提现框中输入支付密码并提交，返回提示 */
	private static String payWithdraw(Activity withdraw, String pwd) {
		// Each call submits a fresh 60 and fills the newest dialog, so it can be repeated for
		// wrong, right and over-balance attempts.
		type(withdraw, R.id.member_withdraw_price_edt, "60");
		AppHost.click(withdraw, R.id.member_withdraw_submit_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_withdraw_bankpwd_edit)).setText(pwd);
		dialog.findViewById(R.id.dialog_withdraw_submit_btn).performClick();
		// settle runs before the toast is read, so the returned text belongs to this submit.
		AppHost.settle();
		return AppHost.toast();
	}

	/** 账单的第 n 页（收入 0，提现 1）的列表：按页面在 ViewPager 中的位置 */
	private static ListView page(Activity bills, int n) {
		// ViewPager child order need not match page order, so the page is chosen by horizontal
		// position: n 0 keeps the leftmost child, any other n the rightmost. Example: lefts 480
		// then 0 with n 0 start at 480 and switch to 0, since 0 < 480; with n 1 the test fails and
		// 480 stays.
		ViewPager pager = bills.findViewById(R.id.bill_detai_viewpage);
		View page = pager.getChildAt(0);
		for (int i = 1; i < pager.getChildCount(); i++) {
			if ((pager.getChildAt(i).getLeft() < page.getLeft()) == (n == 0)) {
				page = pager.getChildAt(i);
			}
		}
		// The inner list of the PullToRefreshListView is returned; callers that need the pull view
		// take its parent.
		return ((PullToRefreshListView) page.findViewById(R.id.bill_detail_listview)).getRefreshableView();
	}

	private static String text(Activity activity, int id) {
		// Searches from the window's decor view.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		// The view under id must be a TextView; the cast throws otherwise.
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
