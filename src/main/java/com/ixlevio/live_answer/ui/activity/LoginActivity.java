/*
 * Login screen at /ui/login that offers QQ or WeChat sign-in, plus links to registration and to an
 * agreement page. QQ sign-in authorizes through ShareSDK and reads the platform token. It then
 * calls getToken on the UI thread, which exchanges the token with the backend, stores uid, token
 * and avatar URL in the "account" preferences, and closes the screen. WeChat sign-in only sends an
 * auth request; the screen closes later when a WxLogin event with a true flag arrives over
 * EventBus. It listens for that event only between onStart and onStop, and initData must bind the
 * views before initListener attaches listeners to them.
 */
package com.ixlevio.live_answer.ui.activity;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlevio.live_answer.R;
import com.ixlevio.live_answer.base.BaseActivity;
import com.ixlevio.live_answer.base.BaseObServer;
import com.ixlevio.live_answer.bean.LoginInfoBean;
import com.ixlevio.live_answer.event.WxLogin;
import com.ixlevio.live_answer.post.QQPost;
import com.ixlevio.live_answer.util.RetrofitFactory;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

@Route(path = "/ui/login")
public class LoginActivity extends BaseActivity {
    /**
     * Access token from the last completed QQ authorization, written in the SDK callback and read
     * inside the UI-thread runnable.
     */
    String mQqtoken;
    private TextView mTv_goto_rigister;
    private RelativeLayout mRl_qq_login;
    private RelativeLayout mRl_wx_login;
    private Button mBtnClose;

    private TextView tv_agreement;
    /**
     * Created anew on every WeChat tap, so it stays null until the first one.
     */
    public IWXAPI mWxApi;
    @Override
    public int getLayout() {
        return R.layout.activity_login_new;
    }

    @Override
    public void initData() {
        mTv_goto_rigister = findViewById(R.id.tv_goto_rigister);
        mBtnClose = findViewById(R.id.btnClose);
        mRl_wx_login = findViewById(R.id.rl_wx_login);
        mRl_qq_login = findViewById(R.id.rl_qq_login);
        tv_agreement = findViewById(R.id.tv_agreement);
        // Replaces the text paint's flags with the underline flag so the agreement link is drawn
        // underlined.
        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void initListener() {
        super.initListener();
        mTv_goto_rigister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/ui/register").navigation();
            }
        });

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });

        tv_agreement.setOnClickListener(view -> {
            ARouter.getInstance().build("/ui/webview").navigation();
        });

        mRl_qq_login.setOnClickListener(view -> {//QQ登录
            Platform plat = ShareSDK.getPlatform(QQ.NAME);
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The token is read from the platform's stored account data once
                        // authorization completes.
                        mQqtoken = platform.getDb().getToken();
                        // The SDK callback is not assumed to run on the main thread, so the
                        // backend request and its UI work are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getToken(mQqtoken);
                            }
                        });
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {// 打印错误信息,
                        // Failures are only logged: the user gets no message and the screen stays
                        // open.
                        LogUtils.d(throwable.getLocalizedMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {// 取消登录
                        Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
                    }
                });
                // Starts the QQ flow; results arrive in the listener set just above, which is why
                // that listener is attached first.
                plat.authorize();// 授权
            });


        mRl_wx_login.setOnClickListener(view -> {//微信登录
            mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            // Without the WeChat client installed, shows a toast and stops before registering the
            // app or sending any request.
            if(!mWxApi.isWXAppInstalled()) {
                Toast.makeText(this, "您还未安装微信客户端！", Toast.LENGTH_SHORT).show();
                return;
            }
            // 将应用的appId注册到微信
            mWxApi.registerApp("YOUR_WECHAT_APP_ID");
            final SendAuth.Req req = new SendAuth.Req();
            // Asks WeChat for permission to read the user's profile information, not only a silent
            // login.
            req.scope = "snsapi_userinfo";
            // Only sends the request; nothing here handles the reply, and this screen closes when
            // a WxLogin event arrives.
            mWxApi.sendReq(req);
        });
    }

    /**
     * Exchanges a QQ access token for this app's account, with the platform tag mobile_wenda. On
     * success it saves uid, token and avatar URL and closes the screen; failures are only logged.
     */
    private void getToken(String QQToken) {
        BaseObServer<LoginInfoBean> observer = new BaseObServer<LoginInfoBean>() {

            @Override
            public void onNext(LoginInfoBean loginInfoBean) {
                super.onNext(loginInfoBean);
                String uid = loginInfoBean.getUser().getUid();
                String token = loginInfoBean.getUser().getToken();
                String imageUrl = loginInfoBean.getUser().getAvatar();
                // Uses the same "account" keys (uid, token, imageUrl) that RegisterJavaActivity
                // writes, so both login paths leave the same record.
                SPUtils.getInstance("account").put("uid", uid);
                SPUtils.getInstance("account").put("token", token);
                SPUtils.getInstance("account").put("imageUrl", imageUrl);
                // Returns to the previous screen rather than opening /ui/main as the phone login
                // does.
                LoginActivity.this.finish();
            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);
                LogUtils.d(e.getLocalizedMessage());
            }
        };

        QQPost post = new QQPost();
        post.setAccess_token(QQToken);
        post.setPf("mobile_wenda");

        RetrofitFactory.Companion.getInstance().getQQLoginInfo(observer, this, post);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events are received only while the
        // screen is visible; a WxLogin posted while stopped does not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // Called when a WxLogin event is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxLogin event){
        // Finishes only when the flag is true; MAIN mode runs this on the UI thread whichever
        // thread posted the event.
        if (event.getWxLogin()) {

            finish();
        }
    }
}
