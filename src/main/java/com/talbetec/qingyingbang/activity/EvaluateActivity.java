/*
 * Lets the user rate the lesson named by the leId extra and post a review. A success reply closes
 * the screen and broadcasts a change with what=1 to listeners of the evaluation list; any reply
 * shows its msg as a toast.
 */
package com.talbetec.qingyingbang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.talbetec.qingyingbang.R;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 课程评价：给课程（extra "leId"）打分并写评价，提交后通知评价列表刷新
 */
public class EvaluateActivity extends BaseActivity {
	@BindView(click = true, id = R.id.fanhui)
	ImageView fanhui;
	@BindView(id = R.id.evaluate_ratingbar)
	RatingBar evaluate_ratingbar;
	@BindView(id = R.id.evaluate_content)
	EditText evaluate_content;
	@BindView(click = true, id = R.id.evaluate_submit)
	Button evaluate_submit;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.evaluate);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		case R.id.evaluate_submit:
			submitEvaluation();
			break;
		}
	}

	private void submitEvaluation() {
		// Session token and user id come from the userInfo preferences and fall back to "0" when
		// absent.
		SharedPreferences settings = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		KJHttp kjh = new KJHttp(new HttpConfig());
		// Clears KJHttp's cache before posting.
		kjh.cleanCache();
		HttpParams params = new HttpParams();
		params.put("token", settings.getString("sessionkey", "0"));
		params.put("userid", settings.getString("userId", "0"));
		params.put("leId", getIntent().getExtras().getString("leId"));
		// The cast drops fractions, so a 3.5 rating is sent as 3.
		params.put("score", (int) evaluate_ratingbar.getRating());
		params.put("content", evaluate_content.getText().toString());
		kjh.post("https://api.lessons.example/app/lesson/saveEvaluation", params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					ViewInject.toast(jsonObject.getString("msg"));
					// Only a true success flag triggers the broadcast and closing; otherwise the
					// screen stays open after the toast.
					if (jsonObject.getBoolean("success")) {
						Intent intent = new Intent("com.electric.evaluationlist.change");
						intent.putExtra("what", 1);
						sendBroadcast(intent);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
