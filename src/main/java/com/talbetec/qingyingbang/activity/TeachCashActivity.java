/*
 * Lets a teacher request a withdrawal of an entered coin amount to an account given by number and
 * real name. A tap on the tx button checks that all three fields are filled and that the day of
 * the month is at most 20, then requestTeachCash posts the amount, account, name, stored user id
 * and session token. The server's "msg" is toasted in both cases; when "success" is true, a
 * broadcast with what = 2 is sent and the screen closes.
 */
package com.talbetec.qingyingbang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.util.ProgressDialogUtils;

import java.util.Calendar;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 老师提现界面
 */
public class TeachCashActivity extends BaseActivity {
    @BindView(click = true, id = R.id.tx)
    Button tx;
    @BindView(id = R.id.money_editText)
    EditText money_editText;
    @BindView(id = R.id.zh_editText)
    EditText zh_editText;
    @BindView(id = R.id.xm_editText)
    EditText xm_editText;
    @BindView(click = true, id = R.id.fanhui)
    ImageView fanhui;


    /**
     * Read in initWidget; requestTeachCash reads the same preferences again into locals of the
     * same names, which shadow these fields.
     */
    private String session_key;
    private String userId;
    private SharedPreferences share;

    @Override
    public void setRootView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The translucent-status flag exists only from API 19, hence the check.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.teach_cash);
    }

    @Override

    public void initWidget() {
        super.initWidget();
        share = this.getSharedPreferences("userInfo", MODE_PRIVATE);
        session_key = share.getString("sessionkey", "0");
        userId = share.getString("userId", "0");
        fanhui.setOnClickListener(this);
        tx.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.fanhui:
                finish();
                break;
            case R.id.tx:
                // Calendar.getInstance uses the device's default time zone, so the cutoff day
                // follows the device clock.
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                System.out.print(day);

                // The checks run in order: any empty field ends the tap with no request and no
                // message. Otherwise, on the 21st the toast below is shown, while on the 20th the
                // request is sent.
                if (money_editText.getText().toString().equals("")) {

                } else if (zh_editText.getText().toString().equals("")) {

                } else if (xm_editText.getText().toString().equals("")) {

                } else if (day > 20) {
                    ViewInject.toast("请按提现日期进行提现");
                } else {
                    // The raw texts are sent without trimming or numeric parsing, so the amount
                    // goes out exactly as typed.
                    requestTeachCash(money_editText.getText().toString(), zh_editText.getText().toString(), xm_editText.getText().toString());
                }

                break;
        }
    }

    private void requestTeachCash(String coin, String alicode, String aliname) {
        // The spinner is dismissed in both callbacks.
        final ProgressDialog progressDialog = ProgressDialogUtils.getProgressDialog(this, getResources().getString(R.string.loading_data));

        progressDialog.show();
        HttpConfig config = new HttpConfig();

        KJHttp kjh = new KJHttp(config);

        kjh.cleanCache();
        HttpParams params = new HttpParams();
        SharedPreferences settings = getSharedPreferences("userInfo", MODE_PRIVATE);

        String session_key = settings.getString("sessionkey", "0");
        String userId = settings.getString("userId", "0");
        params.put("coin", coin);//提现金额
        params.put("aliCode", alicode);//支付宝账号
        params.put("aliName", aliname);//支付宝真实姓名
        params.put("userid", userId);
        params.put("token", session_key);

        kjh.post("https://app.courseservice.example/app/account/tx", params, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                progressDialog.dismiss();

                try {
                    // A reply that is not JSON, or that lacks "success" or "msg", throws and is
                    // only logged; the spinner is already gone and the screen stays open.
                    JSONObject jsonObject = new JSONObject(t);
                    //提现成功
                    if (jsonObject.getBoolean("success")) {

                        ViewInject.toast(jsonObject.get("msg").toString());
                        // Components registered for this action receive what = 2 before the screen
                        // closes.
                        sendBroadcast(new Intent("com.talbetec.lywx.parentphone.change").putExtra("what", 2));
                        finish();
                    } else {
                        ViewInject.toast(jsonObject.get("msg").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // On a network failure only the spinner is dismissed; no message is shown.
                progressDialog.dismiss();

            }

        });

    }
}
