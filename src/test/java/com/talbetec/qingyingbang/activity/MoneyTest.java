/*
 * Exercises the money screens against the backend. A top-up credits the balance only once the
 * payment service reports it paid. A withdrawal's outcome depends on today's day of the month, and
 * the withdrawal history pages on pull-up. The VIP pause date pickers accept future days and
 * refuse others. Balances are read back through info(), so each check sees the server's figure as
 * well as the screen's.
 */
package com.talbetec.qingyingbang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.billing.PayService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbetec.qingyingbang.R;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B11-B14: top-up, withdrawal and its history, VIP pause. */
public class MoneyTest extends AccountTest {

	@Test
	public void topUpOnlyWhenPaid() throws Exception {
		SettingActivity setting = profile("xiaohong", "222222");
		RechargeActivity recharge = open(setting, R.id.to_recharge, RechargeActivity.class);
		type(recharge, R.id.recharge_editText, "100");
		recharge.findViewById(R.id.recharge_btn).performClick();
		waitToast("支付未完成");
		// The unpaid attempt must leave xiaohong's balance at its starting 10.
		assertEquals(10, info().get("money").getAsInt());
		// setPaid changes static state shared by every test, so the finally block resets it even
		// if the wait fails; otherwise later top-ups would pass without payment.
		PayService.setPaid(true);
		try {
			recharge.findViewById(R.id.recharge_btn).performClick();
			waitFor(recharge::isFinishing);
		} finally {
			PayService.setPaid(false);
		}
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		// 10 plus the 100 typed gives 110.
		assertEquals(110, info().get("money").getAsInt());
	}

	@Test
	public void withdrawOnlyUpToTheTwentieth() throws Exception {
		SettingActivity setting = profile("teacher_wang", "333333");
		TeachCashActivity cash = open(setting, R.id.cash_layout, TeachCashActivity.class);
		type(cash, R.id.money_editText, "100");
		type(cash, R.id.zh_editText, "wang@alipay.example");
		type(cash, R.id.xm_editText, "王老师");
		cash.findViewById(R.id.tx).performClick();
		// Withdrawals are refused after the 20th, so the expected branch depends on the day the
		// test runs; 800 is teacher_wang's starting balance and 700.0 is that less the 100 asked.
		if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 20) {
			waitToast("请按提现日期进行提现");
			assertFalse(cash.isFinishing());
			assertEquals(800, info().get("money").getAsInt());
		} else {
			waitToast("提现申请已提交");
			assertTrue(cash.isFinishing());
			waitFor(() -> text(setting, R.id.yuer_value).equals("700.0"));
		}
	}

	@Test
	public void withdrawalHistoryPagesOnPullUp() throws Exception {
		logInAs("teacher_wang", "333333");
		// The 27 one-coin withdrawals go straight to the backend, bypassing the screen; with the
		// existing rows, the history fills exactly two pages of 15.
		for (int i = 0; i < 27; i++) {
			post("/app/account/tx", "coin=1&aliCode=a&aliName=b&userid=" + userId + "&token=" + token);
		}
		CashHistoryActivity history = open(hub(), R.id.hub_cash_history, CashHistoryActivity.class);
		PullToRefreshListView pull = history.findViewById(R.id.crashhistoryListView);
		ListView list = pull.getRefreshableView();
		waitFor(() -> list.getCount() == 15);
		// The first pull-up runs offline and must add nothing while still clearing its dialog and
		// "loading" text; the online pull-up after it shows the list recovers.
		offline(() -> {
			pullUp(pull);
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && !texts(pull).contains("正在加载"));
		});
		pullUp(pull);
		waitFor(() -> list.getCount() == 30);
		// Index 29 is the oldest entry, since the backend lists withdrawals newest first.
		assertEquals("2024-05-01 10:00\n100金币\n未通过\n", texts(list.getAdapter().getView(29, null, list)));
		pullUp(pull);
		// A third pull-up finds no further rows and only toasts.
		waitToast("已无更新的数据");
		assertTrue(list.isShown());
	}

	/**
	 * Produces unpadded dates, for example 2024-8-3, matching what the date fields show.
	 */
	static String ymd(Calendar c) {
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void pauseMembership() throws Exception {
		logInAs("xiaoming", "111111");
		MembersPauseActivity pause = open(hub(), R.id.hub_pause, MembersPauseActivity.class);
		Calendar start = pickDate(pause, R.id.kssj_editText, 1);
		Calendar end = pickDate(pause, R.id.jssj_editText, 8);
		assertEquals(ymd(start), text(pause, R.id.kssj_editText));
		assertEquals(ymd(end), text(pause, R.id.jssj_editText));
		pause.findViewById(R.id.tjsq).performClick();
		waitToast("会员暂停成功");
		assertTrue(pause.isFinishing());
	}

	@Test
	public void pauseDatesMustComeAfterToday() throws Exception {
		logInAs("xiaoming", "111111");
		MembersPauseActivity pause = open(hub(), R.id.hub_pause, MembersPauseActivity.class);
		pickDate(pause, R.id.kssj_editText, 0);
		assertEquals("当天日期之前不可选择", ShadowToast.getTextOfLatestToast());
		// The expected toast depends on where yesterday falls: in the same month it names the day,
		// in an earlier month of the same year the month, and on January 1st the year.
		Calendar today = Calendar.getInstance(), yesterday = pickDate(pause, R.id.kssj_editText, -1);
		assertEquals(yesterday.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? "当前日不能小于今日,请重新设置"
				: yesterday.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "当前月不能小于今月，请重新设置"
				: "当前年不能小于今年，请重新设置", ShadowToast.getTextOfLatestToast());
		// Going back 366 days always lands in an earlier year, since no year is longer, so the
		// year message holds whatever today is.
		pickDate(pause, R.id.jssj_editText, -366);
		assertEquals("当前年不能小于今年，请重新设置", ShadowToast.getTextOfLatestToast());
		// Every refused pick leaves both date fields empty.
		assertEquals("", text(pause, R.id.kssj_editText) + text(pause, R.id.jssj_editText));
	}
}
