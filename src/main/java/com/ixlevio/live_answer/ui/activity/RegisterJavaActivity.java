/*
 * Phone-number screen at /ui/register with two panes, password login and SMS registration; a radio
 * group shows one pane and hides the other. Login sends the number with country code CN and a
 * password passed through PBKDF2.encrypt. Registration sends number, nickname, SMS code and
 * processed password; the code is first requested through sendSms. Either success stores uid,
 * token and avatar URL in the "account" preferences, opens /ui/main and closes this screen.
 * sendSms keeps the code button disabled until a 60-second countdown ends or the request fails.
 */
package com.ixlevio.live_answer.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlevio.live_answer.R;
import com.ixlevio.live_answer.base.BaseActivity;
import com.ixlevio.live_answer.base.BaseObServer;
import com.ixlevio.live_answer.bean.LoginInfoBean;
import com.ixlevio.live_answer.post.PhoneLoginPost;
import com.ixlevio.live_answer.post.RegisterNewPost;
import com.ixlevio.live_answer.post.SMSPost;
import com.ixlevio.live_answer.util.PBKDF2;
import com.ixlevio.live_answer.util.RetrofitFactory;
import com.blankj.utilcode.util.SPUtils;

import org.jetbrains.annotations.NotNull;

@Route(path = "/ui/register")
public class RegisterJavaActivity extends BaseActivity {
    private RadioGroup mRg_select;

    private LinearLayout ll_login;
    private LinearLayout ll_register;
    private Button btnClose;

    private RelativeLayout rl_login;
    private RelativeLayout btnRegister;
    private EditText et_phone_num_login;
    private EditText et_pwd_login;
    private EditText etPhoneRegister;
    private EditText etNickname;
    private EditText etConfirm;
    private EditText etPwdRegister;
    private TextView tv_get_confirm; //短信验证码
    /**
     * Assigned only after a code is sent successfully and stays null otherwise, which is why
     * onDestroy checks it before cancelling.
     */
    private CountDownTimer smsTimer;
    @Override
    public int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {
        mRg_select = findViewById(R.id.rg_select);
        ll_login = findViewById(R.id.ll_login);
        ll_register = findViewById(R.id.ll_register);
        rl_login = findViewById(R.id.rl_login);
        tv_get_confirm = findViewById(R.id.tv_get_confirm);
        et_phone_num_login = findViewById(R.id.et_phone_num_login);
        et_pwd_login = findViewById(R.id.et_pwd_login);
        etPhoneRegister = findViewById(R.id.et_phone_num);
        etNickname = findViewById(R.id.et_nickname);
        etConfirm = findViewById(R.id.et_confrim_num);
        etPwdRegister = findViewById(R.id.et_pwd);
        btnRegister = findViewById(R.id.rl_register);

        btnClose = findViewById(R.id.btnClose);
    }

    @Override
    public void initListener() {
        super.initListener();
        mRg_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves both panes as they are.
                switch (checkedId) {
                    case R.id.rb_login:
                        ll_login.setVisibility(View.VISIBLE);
                        ll_register.setVisibility(View.GONE);
                        break;
                    case R.id.rb_register:
                        ll_login.setVisibility(View.GONE);
                        ll_register.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

        rl_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        tv_get_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });

        btnRegister.setOnClickListener(view -> {
            register();
        });

        btnClose.setOnClickListener(view -> {
            this.finish();
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SMS countdown stops with the screen, so it no longer holds or updates its views.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
    }

    /**
     * 获取验证码
     */
    private void sendSms() {
        // Disabled before the request so repeated taps cannot ask for several codes; it is enabled
        // again by the countdown's end or by a failure.
        tv_get_confirm.setClickable(false);
        BaseObServer<Object> observer = new BaseObServer<Object>() {

            @Override
            public void onNext(Object loginInfo) {
                super.onNext(loginInfo);
                Toast.makeText(RegisterJavaActivity.this, "短信发送成功", Toast.LENGTH_SHORT).show();
                // Runs 60000 ms with a tick every 1000 ms; the button stays disabled meanwhile, so
                // a second timer is not normally started over this one.
                smsTimer = new CountDownTimer(60000,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division floors the remaining time: with 59500 ms left the label
                        // reads 剩余59秒.
                        int time = (int) (millisUntilFinished / 1000);
                        tv_get_confirm.setText("剩余"+ time + "秒" );
                    }

                    @Override
                    public void onFinish() {
                        tv_get_confirm.setText("获取验证码" );
                        tv_get_confirm.setClickable(true);
                    }
                }.start();
            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);
                Toast.makeText(RegisterJavaActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                // Enabled again at once so the user can retry after a failed send.
                tv_get_confirm.setClickable(true);
            }
        };

        SMSPost post = new SMSPost();
        // The code is requested for the number in the registration pane, the same field register()
        // later sends.
        post.setPhone_number(etPhoneRegister.getText().toString());
        post.setCountry_code("CN");

        RetrofitFactory.Companion.getInstance().sendSMS(observer, this, post);

    }

    private void login() {
        BaseObServer<LoginInfoBean> observer = new BaseObServer<LoginInfoBean>() {

            @Override
            public void onNext(LoginInfoBean loginInfo) {
                super.onNext(loginInfo);
                Toast.makeText(RegisterJavaActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                // Same "account" keys as LoginActivity's QQ path, so the rest of the app reads one
                // record whichever way the user signed in.
                SPUtils.getInstance("account").put("uid", loginInfo.getUser().getUid());
                SPUtils.getInstance("account").put("token", loginInfo.getUser().getToken());
                SPUtils.getInstance("account").put("imageUrl", loginInfo.getUser().getAvatar());

                // Opens the main screen first, then finishes so Back does not return to this one.
                ARouter.getInstance().build("/ui/main").navigation();
                RegisterJavaActivity.this.finish();
            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);
                // The error's own message is shown, and the screen stays open for another attempt.
                Toast.makeText(RegisterJavaActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        };

        PhoneLoginPost post = new PhoneLoginPost();
        post.setCountry_code("CN");
        // Flags that the password field carries the PBKDF2.encrypt output rather than the typed
        // text.
        post.setEncrypted(true);
        post.setPhone_number(et_phone_num_login.getText().toString());
        // Fields are sent as they are, empty text included; a rejection comes back through onError
        // as a toast.
        post.setPassword(PBKDF2.encrypt(et_pwd_login.getText().toString()));


        RetrofitFactory.Companion.getInstance().phoneLogin(observer, this, post);
    }

    /**
     * 注册
     */
    private void register() {
        // The code typed in etConfirm is sent with the registration-pane phone number, the same
        // number sendSms asked a code for.
        BaseObServer<LoginInfoBean> observer = new BaseObServer<LoginInfoBean>() {

            @Override
            public void onNext(LoginInfoBean registerInfo) {
                super.onNext(registerInfo);
                Toast.makeText(RegisterJavaActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                SPUtils.getInstance("account").put("uid", registerInfo.getUser().getUid());
                SPUtils.getInstance("account").put("token", registerInfo.getUser().getToken());
                SPUtils.getInstance("account").put("imageUrl", registerInfo.getUser().getAvatar());

                // As in login(), opens the main screen and then finishes this one.
                ARouter.getInstance().build("/ui/main").navigation();
                RegisterJavaActivity.this.finish();
            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);
                // Shows the error message and keeps the typed fields, so the user can correct them
                // and try again.
                Toast.makeText(RegisterJavaActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        };

        RegisterNewPost post = new RegisterNewPost();
        post.setCountry_code("CN");
        post.setPhone_number(etPhoneRegister.getText().toString());
        post.setNick_name(etNickname.getText().toString());
        post.setVerification(etConfirm.getText().toString());
        // Passed through the same PBKDF2.encrypt as in login(), so the value sent at login is
        // derived the same way.
        post.setPassword(PBKDF2.encrypt(etPwdRegister.getText().toString()));
        RetrofitFactory.Companion.getInstance().registerBySMS(observer, this, post);
    }
}
