/*
 * Phone sign-up screen that drives two OpenUdbSdk calls: the SMS button asks for a registration
 * code, and the register button submits phone, code and password. This activity is the listener
 * for both calls, so both answers come back to onResult. The SDK posts answers on the main thread,
 * which is where the toasts and the start of LoginActivity happen. A successful registration
 * passes the phone number to LoginActivity as username and closes this screen.
 */
package com.melvator.boxgame.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melvator.boxgame.R;
import com.melvator.boxgame.util.StringUtils;
import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.Register4PhoneAck;
import com.yy.android.udbopensdk.entity.SendSmsCode4RegAck;

/**
 * 手机号注册：获取短信验证码，设置密码，注册成功后回到登录页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, OnResultListener {

    EditText etPhone;

    EditText etSmsCode;

    EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_register);
        etPhone = (EditText) findViewById(R.id.edit_register_phone);
        etSmsCode = (EditText) findViewById(R.id.edit_register_sms_code);
        etPassword = (EditText) findViewById(R.id.edit_register_password);
        findViewById(R.id.btn_get_sms_code).setOnClickListener(this);
        findViewById(R.id.btn_do_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons need the phone first. The SMS button needs nothing more, while any other
        // click goes on to the code and password checks before registerByPhone.
        String phone = etPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            toast("请输入手机号");
        }
        else if (view.getId() == R.id.btn_get_sms_code) {
            OpenUdbSdk.INSTANCE.sendSmsCode4Reg(phone, this);
        }
        else if (StringUtils.isEmpty(etSmsCode.getText().toString())) {
            toast("请输入验证码");
        }
        else if (StringUtils.isEmpty(etPassword.getText().toString())) {
            toast("请输入密码");
        }
        else {
            OpenUdbSdk.INSTANCE.registerByPhone(phone, etSmsCode.getText().toString(), etPassword.getText().toString(), this);
        }
    }

    @Override
    public void onFail(String failMsg) {
        toast(failMsg);
    }

    @Override
    public void onResult(IUdbResult result) {
        if (result instanceof SendSmsCode4RegAck) {
            SendSmsCode4RegAck ack = (SendSmsCode4RegAck) result;
            // A resCode of 0 means the code was sent; any other value shows the server's own text
            // from getResCodeInfo.
            toast(ack.resCode == 0 ? "验证码已发送" : ack.getResCodeInfo());
        }
        else if (result instanceof Register4PhoneAck && ((Register4PhoneAck) result).resCode != 0) {
            toast(((Register4PhoneAck) result).getResCodeInfo());
        }
        else if (result instanceof Register4PhoneAck) {
            toast("注册成功");
            Intent intent = new Intent(this, LoginActivity.class);
            // Copies every extra this activity was started with into the login intent, then adds
            // username holding the phone just registered.
            intent.putExtras(getIntent());
            intent.putExtra("username", etPhone.getText().toString());
            startActivity(intent);
            finish();
        }
    }

    private void toast(String msg) {
        // Uses the application context, so the toast does not depend on this activity, which may
        // finish right after showing it.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
