package com.talbetec.qingyingbang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.billing.PayService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbetec.qingyingbang.R;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** B11-B14: top-up, withdrawal and its history, VIP pause. */
public class MoneyTest extends AccountTest {

	@Test
	public void topUpOnlyWhenPaid() throws Exception {
		SettingActivity setting = profile("xiaohong", "222222");
		RechargeActivity recharge = open(setting, R.id.to_recharge, RechargeActivity.class).get();
		type(recharge, R.id.recharge_editText, "100");
		recharge.findViewById(R.id.recharge_btn).performClick();
		waitForToast("支付未完成");
		assertEquals(10, info().get("money").getAsInt());
		PayService.setPaid(true);
		try {
			recharge.findViewById(R.id.recharge_btn).performClick();
			waitFor(recharge::isFinishing);
		} finally {
			PayService.setPaid(false);
		}
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		assertEquals(110, info().get("money").getAsInt());
	}

	@Test
	public void withdrawOnlyUpToTheTwentieth() throws Exception {
		SettingActivity setting = profile("teacher_wang", "333333");
		TeachCashActivity cash = open(setting, R.id.cash_layout, TeachCashActivity.class).get();
		type(cash, R.id.money_editText, "100");
		type(cash, R.id.zh_editText, "wang@alipay.example");
		type(cash, R.id.xm_editText, "王老师");
		cash.findViewById(R.id.tx).performClick();
		if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 20) {
			waitForToast("请按提现日期进行提现");
			assertFalse(cash.isFinishing());
			assertEquals(800, info().get("money").getAsInt());
		} else {
			waitForToast("提现申请已提交");
			assertTrue(cash.isFinishing());
			waitFor(() -> text(setting, R.id.yuer_value).equals("700.0"));
		}
	}

	@Test
	public void withdrawalHistoryPagesOnPullUp() throws Exception {
		logInAs("teacher_wang", "333333");
		for (int i = 0; i < 27; i++) {
			post("/app/account/tx", "coin=1&aliCode=a&aliName=b&userid=" + userId + "&token=" + token);
		}
		CashHistoryActivity history = open(hub(), R.id.hub_cash_history, CashHistoryActivity.class).get();
		PullToRefreshListView pull = history.findViewById(R.id.crashhistoryListView);
		ListView list = pull.getRefreshableView();
		waitFor(() -> list.getCount() == 15);
		pullUp(pull, list);
		waitFor(() -> list.getCount() == 30);
		assertEquals("2024-05-01 10:00\n100金币\n未通过\n", texts(list.getAdapter().getView(29, null, list)));
		pullUp(pull, list);
		waitForToast("已无更新的数据");
		assertTrue(list.isShown());
	}

	/** Scrolls to the last row and drags the list up past the threshold. */
	static void pullUp(PullToRefreshListView pull, ListView list) {
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 100, 0));
	}

	/** Picks the date in the field's date dialog. */
	static void pick(MembersPauseActivity pause, int field, Calendar day) {
		pause.findViewById(field).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static Calendar inDays(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	static String ymd(Calendar c) {
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void pauseMembership() throws Exception {
		logInAs("xiaoming", "111111");
		MembersPauseActivity pause = open(hub(), R.id.hub_pause, MembersPauseActivity.class).get();
		pick(pause, R.id.kssj_editText, inDays(1));
		pick(pause, R.id.jssj_editText, inDays(8));
		assertEquals(ymd(inDays(1)), text(pause, R.id.kssj_editText));
		assertEquals(ymd(inDays(8)), text(pause, R.id.jssj_editText));
		pause.findViewById(R.id.tjsq).performClick();
		waitForToast("会员暂停成功");
		assertTrue(pause.isFinishing());
	}

	@Test
	public void pauseDatesMustComeAfterToday() throws Exception {
		logInAs("xiaoming", "111111");
		MembersPauseActivity pause = open(hub(), R.id.hub_pause, MembersPauseActivity.class).get();
		pick(pause, R.id.kssj_editText, inDays(0));
		assertEquals("当天日期之前不可选择", ShadowToast.getTextOfLatestToast());
		Calendar today = inDays(0), yesterday = inDays(-1);
		pick(pause, R.id.kssj_editText, yesterday);
		assertEquals(yesterday.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? "当前日不能小于今日,请重新设置"
				: yesterday.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "当前月不能小于今月，请重新设置"
				: "当前年不能小于今年，请重新设置", ShadowToast.getTextOfLatestToast());
		pick(pause, R.id.jssj_editText, inDays(-366));
		assertEquals("当前年不能小于今年，请重新设置", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(pause, R.id.kssj_editText) + text(pause, R.id.jssj_editText));
	}
}
