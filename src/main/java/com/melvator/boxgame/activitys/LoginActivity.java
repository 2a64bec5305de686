/*
 * Runs the account login dialog for a game. It validates the username, password and, when the
 * captcha row is visible, the captcha, then starts a background login thread. Results arrive
 * through listener and handler objects built with this activity; their helpers (exchangeTicket,
 * refreshIdentifyCode, showYyNotEnabledMsg, submitLoginInfo) are package-visible so those objects
 * can call back in. The game from the launching intent sets the orientation and the game id in
 * loginInfo, and the register button swaps this dialog for RegisterActivity.
 */
package com.melvator.boxgame.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvator.boxgame.BoxGameApplication;
import com.melvator.boxgame.R;
import com.melvator.boxgame.aidl.Game;
import com.melvator.boxgame.async.LoginApi;
import com.melvator.boxgame.model.LoginInfo;
import com.melvator.boxgame.util.DeviceUtils;
import com.melvator.boxgame.util.EventReporter;
import com.melvator.boxgame.util.StringUtils;
import com.yy.android.tools.ShowMsg;
import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.callback.OnResultListener;

/**
 * title:游戏登录页面
 * <p/>
 * desc: 游戏登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    protected static final String TAG = "LoginActivity";

    protected static final int MSG_SUBMIT_LOGIN_INFO = 0;

    protected static final int MSG_LOGIN_FAILED = 4;

    protected static final int MSG_PIC_CODE_FAILED = 5;

    ImageView ivCaptcha;

    TextView btnLogin;

    TextView tvRegister;

    Game game;

    Context context;

    /**
     * timestamps holds the time at which this activity instance was constructed, not the time of
     * the login attempt.
     */
    String[] appIds = new String[]{"YOUR_APP_ID"};

    String[] timestamps = new String[]{System.currentTimeMillis() + ""};

    /**
     * OpenUdbSdk result listener and handler. Both are built with this activity, so callbacks can
     * reach its fields and methods.
     */
    OnResultListener udbListener = new LoginResultListener(this);

    Handler handler = new LoginHandler(this);

    LinearLayout layoutCaptcha;

    EditText etCaptcha;

    ImageView ivClose;

    BoxGameApplication app;

    String account;

    TextView tvRefreshCaptcha;

    EditText etUsername;

    EditText etPassword;

    /**
     * Created in onCreate with the game's id; submitLoginInfo sends it unchanged to LoginApi.
     */
    LoginInfo loginInfo;

    String ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFinishOnTouchOutside(false);

        context = this;

        app = (BoxGameApplication) getApplication();

        game = getIntent().getParcelableExtra("intent_param_game_key");

        // game is dereferenced without a null check, so the launching intent must carry it under
        // this key.
        setRequestedOrientation(game.getScreenOrientation());

        loginInfo = new LoginInfo(game.getGameId());

        setContentView(R.layout.activity_game_login);

        bindViews();
    }

    /**
     * 绑定view
     */
    private void bindViews() {
        btnLogin = (TextView) findViewById(R.id.btn_login);

        tvRegister = (TextView) findViewById(R.id.btn_register);

        etUsername = (EditText) findViewById(R.id.edit_login_username);

        // Pre-fills the username from an optional extra passed by the caller.
        etUsername.setText(getIntent().getStringExtra("username"));

        etPassword = (EditText) findViewById(R.id.edit_login_password);

        ivClose = (ImageView) findViewById(R.id.pop_close);

        tvRefreshCaptcha = (TextView) findViewById(R.id.btn_refresh_captcha_text);

        etCaptcha = (EditText) findViewById(R.id.edit_login_captcha);

        ivCaptcha = (ImageView) findViewById(R.id.iv_captcha);

        layoutCaptcha = (LinearLayout) findViewById(R.id.layout_captcha);

        tvRefreshCaptcha.setOnClickListener(this);
        ivCaptcha.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 登录
     */
    private void attemptLogin() {
        // Ignores a tap that ClickThrottle treats as repeated, so one press cannot start two login
        // threads.
        if (ClickThrottle.isRepeatClick()) {
            return;
        }

        final String username = etUsername.getText()
                .toString();

        final String password = etPassword.getText()
                .toString();

        String picCode = null;

        if (StringUtils.isEmpty(username)) {
            Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT)
                    .show();

            etUsername.setFocusable(true);

            etUsername.requestFocus();
        }
        else if (StringUtils.isEmpty(password)) {
            Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT)
                    .show();

            etPassword.setFocusable(true);

            etPassword.requestFocus();
        }
        else {
            //如果需要验证码，检查是否有输入
            if (layoutCaptcha.getVisibility() == View.VISIBLE) {
                picCode = etCaptcha.getText()
                        .toString();

                if (StringUtils.isEmpty(picCode)) {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT)
                            .show();

                    etCaptcha.setFocusable(true);

                    etCaptcha.requestFocus();

                    return;
                }
            }

            // The button is disabled and relabelled before the thread starts, which blocks further
            // submits. The no-network branch below restores it right away.
            btnLogin.setClickable(false);

            btnLogin.setText("登录中...");

            if (DeviceUtils.isNetworkAvailable(this)) {
                if (null == picCode) {
                    new LoginThread(this, username, password).start();
                }
                else {
                    new LoginWithPicCodeThread(this, username, password, picCode).start();
                }
            }
            else {
                btnLogin.setClickable(true);

                btnLogin.setText("登录");

                Toast.makeText(getApplicationContext(), "请连接网络", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * YY帐号登录
     *
     * @param userId 用户id
     */
    final void exchangeTicket(long userId) {
        // Exchanges a ticket for the given user id through OpenUdbSdk; Ms1LoginListener, bound to
        // this activity, gets the reply.
        OpenUdbSdk.INSTANCE.ExchangeTicket(userId, "YOUR_EXCHANGE_APP_ID", new Ms1LoginListener(this));
    }

    /**
     * 刷新验证码
     */
    final void refreshIdentifyCode() {
        OpenUdbSdk.INSTANCE.refreshIdentifyCode(new PicCodeListener(this));
    }

    /**
     * 显示YY号没有开通的提示信息
     */
    final void showYyNotEnabledMsg() {
        ShowMsg.showMsg(getApplicationContext(), "检测到您使用了YY号登录，但是您的YY账号没有开通YY号登录功能，请到“YY安全中心”设置");
    }

    /**
     * 向服务器提交登录信息
     */
    protected void submitLoginInfo() {
        // Sends the collected loginInfo to the server; GameLoginListener handles the response on
        // this activity's behalf.
        LoginApi.gameLoginWithInfo(loginInfo, new GameLoginListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                BoxGameApplication.getInstance()
                        .reportEvent(game.getGameKey(),
                                "click/login/phone/loginnow",
                                "手机登录界面点击立即登陆事件");

                attemptLogin();

                break;
            // Register replaces this dialog: it passes the same game on under the key onCreate
            // reads, then finishes.
            case R.id.btn_register:
                BoxGameApplication.getInstance()
                        .reportEvent(game.getGameKey(),
                                "click/login/phone/register",
                                "手机登录界面点击注册按钮事件");

                EventReporter.onEvent(this, "event_register_click_total", "");

                Intent intent = new Intent(context, RegisterActivity.class);

                intent.putExtra("intent_param_game_key", game);

                startActivity(intent);

                finish();

                break;
            // Tapping either the refresh text or the captcha image requests a new captcha.
            case R.id.btn_refresh_captcha_text:
            case R.id.iv_captcha:
                refreshIdentifyCode();
                break;
            case R.id.pop_close:
                finish();

                break;
        }
    }
}
