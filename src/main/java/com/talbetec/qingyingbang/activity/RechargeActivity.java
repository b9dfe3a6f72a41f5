/*
 * Takes a coin amount, runs payment through PayService, and only after a true result posts the
 * recharge to the account service. A success reply broadcasts a balance change with what=1 and
 * closes the screen; every reply and every HTTP failure is shown as a toast.
 */
package com.talbetec.qingyingbang.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.billing.PayService;
import com.talbetec.qingyingbang.R;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 充值页面：支付后金币到账
 */
public class RechargeActivity extends BaseActivity {
	@BindView(id = R.id.fanhui, click = true)
	ImageView fanhui;//返回
	@BindView(id = R.id.recharge_editText)
	EditText recharge_editText;//充值金币数
	@BindView(id = R.id.recharge_btn, click = true)
	Button recharge_btn;//充值

	@Override
	public void setRootView() {
		setContentView(R.layout.recharge);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		case R.id.recharge_btn:
			// The amount is sent as typed; only an empty entry is rejected here.
			String coin = recharge_editText.getText().toString();
			if (coin.equals("")) {
				ViewInject.toast("请输入充值金币数");
			} else if (!PayService.pay(this, coin)) {
				ViewInject.toast("支付未完成");
			} else {
				requestRecharge(coin);
			}
			break;
		}
	}

	private void requestRecharge(String coin) {
		SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);
		HttpParams params = new HttpParams();
		params.put("coin", coin);
		// User id and token come from userInfo and default to "0".
		params.put("userid", settings.getString("userId", "0"));
		params.put("token", settings.getString("sessionkey", "0"));
		KJHttp kjh = new KJHttp(new HttpConfig());
		kjh.post("https://app.service.example/app/account/recharge", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					// msg is read with get and toString, so a number or other non-string value is
					// shown as text.
					ViewInject.toast(jsonObject.get("msg").toString());
					// Without a true success flag the screen stays open, so the user can try
					// again.
					if (jsonObject.getBoolean("success")) {
						// 余额已变，课程详情页刷新余额
						sendBroadcast(new Intent("com.electric.buycourse.change").putExtra("what", 1));
						finish();
					}
				} catch (Exception e) {
					// A reply that is not JSON, or lacks msg or success, is only logged.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Network and HTTP errors show the library's message text.
				ViewInject.toast(strMsg);
			}
		});
	}
}
