/*
 * Sends a WeChat login request and routes its single reply to the listener that asked for it. init
 * builds one IWXAPI on the application context and registers the app id; getInstance returns null
 * until init has run. authorize keeps the listener only while a request is outstanding. onResp
 * takes the listener and clears it before calling back, so each request gets at most one answer.
 */
package light.pasdnoq.start.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权登录：向微信App请求授权码。没有安装微信或请求发不出去时报告失败。
 * 授权结果由接收微信回调的页面（WXEntryActivity，经IWXAPI.handleIntent）交给onResp；
 * 本应用没有这个页面，注册页的微信登录按钮也是隐藏的。
 */
public class WechatAuthManager implements IWXAPIEventHandler {
    private static WechatAuthManager instance;

    private final IWXAPI api;
    private AuthListener listener;

    public interface AuthListener {
        void onSuccess(String code);

        void onCancel();

        void onFailure();
    }

    private WechatAuthManager(Context context, String appId) {
        // The application context keeps the long-lived singleton from holding on to an activity.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    /**
     * Later calls are ignored, so the first app id passed wins.
     */
    public static synchronized void init(Context context, String appId) {
        if (instance == null) {
            instance = new WechatAuthManager(context, appId);
        }
    }

    public static WechatAuthManager getInstance() {
        return instance;
    }

    public void authorize(AuthListener listener) {
        if (!api.isWXAppInstalled()) {
            listener.onFailure();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        // The listener is stored before sendReq so the reply can find it, and it is cleared again
        // if sending fails.
        this.listener = listener;
        if (!api.sendReq(req)) {
            this.listener = null;
            listener.onFailure();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        AuthListener current = listener;
        listener = null;
        // Replies that arrive with no pending listener, or that belong to another request type,
        // are dropped.
        if (current == null || !(resp instanceof SendAuth.Resp)) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            current.onSuccess(((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            current.onCancel();
        } else {
            current.onFailure();
        }
    }
}
