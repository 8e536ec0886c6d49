/*
 * Receives WeChat SDK callbacks for login and share requests, and shows a toast for share success,
 * cancel and denied login. A successful login's code is turned into an account. onCreate hands the
 * launching intent to the SDK, which delivers the result to onResp. For a login, getToken posts
 * the code to the server, stores the returned uid, token and avatar in the "account" preferences,
 * and announces the login on the default EventBus. The activity closes right after handling the
 * intent.
 */
package com.ixlevio.live_answer.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.ixlevio.live_answer.base.BaseObServer;
import com.ixlevio.live_answer.bean.LoginInfoBean;
import com.ixlevio.live_answer.event.WxLogin;
import com.ixlevio.live_answer.post.QQPost;
import com.ixlevio.live_answer.util.RetrofitFactory;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = WXEntryActivity.class.getSimpleName();

    /**
     * Compared with resp.getType() to tell login responses from share responses.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享
    private Context mContext;

    public IWXAPI mWxApi;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        mWxApi.handleIntent(getIntent(), this);
        finish();
    }

    /**
     * Requests sent from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
     */
    @Override
    public void onResp(BaseResp resp) {
        int type = resp.getType(); //类型：登录 or 分享
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:

                // Login codes go to the server, and successful shares only get a toast. A success
                // of any other type is dropped without feedback.
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    //用户换取access_token的code，仅在ErrCode为0时有效
                    String code = ((SendAuth.Resp) resp).code;
                    getToken(code);

                    return;

                } else if (type == RETURN_MSG_TYPE_SHARE) {
                    Toast.makeText(mContext, "微信分享成功", Toast.LENGTH_SHORT).show();
                }
                return;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            // Denied shows only this toast.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(mContext, "拒绝授权微信登录", Toast.LENGTH_SHORT).show();
                return;
            default:
                // Any other error code ends without feedback.
                return;
        }
        // Only cancel reaches here, and the message depends on the request type.
        String str = "";
        if (type == RETURN_MSG_TYPE_LOGIN) {
            str = "取消了微信登录";
        } else if (type == RETURN_MSG_TYPE_SHARE) {
            str = "取消了微信分享";
        }

        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();

    }


    /**
     * 微信获取token
     **/
    private void getToken(final String code) {

        // Handles the reply to the login request. onNext persists the account and posts the event,
        // while onError only logs, so no event is posted on failure.
        BaseObServer<LoginInfoBean> observer = new BaseObServer<LoginInfoBean>() {
            @Override
            public void onNext(LoginInfoBean baseBean) {
                super.onNext(baseBean);

                String uid = baseBean.getUser().getUid();
                String token = baseBean.getUser().getToken();
                String avatar = baseBean.getUser().getAvatar();
                SPUtils.getInstance("account").put("uid", uid);
                SPUtils.getInstance("account").put("token", token);
                SPUtils.getInstance("account").put("imageUrl", avatar);

                WxLogin wxLogin = new WxLogin();
                wxLogin.setWxLogin(true);
                // Posted only after the three values are stored, so a subscriber that reads the
                // "account" preferences finds them.
                EventBus.getDefault().post(wxLogin);
            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);

                LogUtils.d(e.getLocalizedMessage());
            }
        };

        QQPost qqPost = new QQPost();
        qqPost.setCode(code);
        qqPost.setPf("mobile_wenda");
        // The request carries the code and a fixed pf value, and the observer above receives the
        // result.
        RetrofitFactory.Companion.getInstance().getWXLoginInfo(observer, qqPost);

    }

}
