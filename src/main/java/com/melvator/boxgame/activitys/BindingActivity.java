/*
 * Binds the current game's guest account to a YY account in steps. onClick validates input and
 * starts a BindingThread for the password login. exchangeTicket and bindAccount issue the ticket
 * exchange and the bind request, each reporting to its own listener. resetBindingState clears the
 * credentials when YY-number login is refused. The LoginInfo built in onCreate gathers the
 * credentials across these steps and is sent by LoginApi.bindYYWithInfo; the game from the intent
 * sets screen orientation and game id.
 */
package com.melvator.boxgame.activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvator.boxgame.BoxGameApplication;
import com.melvator.boxgame.R;
import com.melvator.boxgame.aidl.Game;
import com.melvator.boxgame.async.LoginApi;
import com.melvator.boxgame.model.LoginInfo;
import com.melvator.boxgame.util.DeviceUtils;
import com.melvator.boxgame.util.StringUtils;
import com.yy.android.tools.ShowMsg;
import com.yy.android.udbopensdk.OpenUdbSdk;

/**
 * 游客帐号绑定YY帐号
 */
public class BindingActivity extends BaseActivity implements View.OnClickListener {

    TextView btnBind;

    EditText etAccount;

    EditText etPassword;

    Game game;

    LoginInfo accountInfo;

    BoxGameApplication userInfoCache;

    Context context;

    Handler handler = new BindingHandler(this);

    /**
     * Passed as the app id list to the password login that BindingThread starts.
     */
    String[] appIds = new String[]{"YOUR_APP_ID"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside this window does not finish the page.
        setFinishOnTouchOutside(false);
        context = this;
        userInfoCache = BoxGameApplication.getInstance();
        // The game extra is required: its orientation and id are read immediately.
        game = getIntent().getParcelableExtra("intent_param_game_key");
        setRequestedOrientation(game.getScreenOrientation());
        setContentView(R.layout.activity_binding);
        etAccount = (EditText) findViewById(R.id.edit_binding_account);
        etPassword = (EditText) findViewById(R.id.edit_binding_password);
        btnBind = (TextView) findViewById(R.id.btn_bind);
        btnBind.setOnClickListener(this);
        accountInfo = new LoginInfo(game.getGameId());
        accountInfo.appId = "5815";
        accountInfo.type = 4;
    }

    @Override
    public void onClick(View view) {
        // Input is not trimmed; only StringUtils.isEmpty decides whether the form is complete.
        final String account = etAccount.getText().toString();
        final String password = etPassword.getText().toString();
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
            Toast.makeText(getApplicationContext(), "请输入帐号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is made unclickable and relabelled so a second tap cannot start another login
        // thread; nothing in this class turns it back on.
        btnBind.setClickable(false);
        btnBind.setText("绑定中...");
        new BindingThread(this, account, password).start();
    }

    final void exchangeTicket(long userId) {
        OpenUdbSdk.INSTANCE.ExchangeTicket(userId, "YOUR_EXCHANGE_APP_ID", new BindingMs1Listener(this, userId));
    }

    /**
     * YY号登录被拒绝：清除本次登录得到的凭证并提示
     */
    final void resetBindingState() {
        accountInfo.token = null;
        accountInfo.tokenId = null;
        accountInfo.ms1 = null;
        ShowMsg.showMsg(getApplicationContext(), "您的YY账号没有开通YY号登录功能，请到“YY安全中心”设置");
    }

    final void bindAccount() {
        // The local IP is read when the bind request is sent, not in onCreate.
        accountInfo.ip = DeviceUtils.getLocalIp(this);
        LoginApi.bindYYWithInfo(accountInfo, new BindingResponseHandler(this));
    }
}
