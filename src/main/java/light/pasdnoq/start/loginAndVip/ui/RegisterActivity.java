/*
 * Lets a user create an account with a six-character-minimum name and password, or sign in through
 * WeChat, and then stores the returned user. Every network call goes through RxHttp and delivers
 * its result to this activity's main thread through RxLife. The WeChat path runs as a chain:
 * authorize, trade the code for an openid and token, fetch the profile, register, and fall back to
 * login if the account already exists. Each success saves the user with the hashed password, posts
 * a UserEvent, and may open VipActivity when isBuy is set. Each failure dismisses the progress
 * dialog and shows a timed message in the ll layout.
 */
package light.pasdnoq.start.loginAndVip.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.Arrays;
import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import light.pasdnoq.start.App;
import light.pasdnoq.start.R;
import light.pasdnoq.start.ViewIds;
import light.pasdnoq.start.activity.PrivacyActivity;
import light.pasdnoq.start.base.BaseActivity;
import light.pasdnoq.start.loginAndVip.model.ApiModel;
import light.pasdnoq.start.loginAndVip.model.User;
import light.pasdnoq.start.loginAndVip.model.UserEvent;
import light.pasdnoq.start.loginAndVip.wechatpay.WechatLoginModel;
import light.pasdnoq.start.loginAndVip.wechatpay.WechatUserInfo;
import light.pasdnoq.start.util.PasswordHasher;
import light.pasdnoq.start.util.UserManager;
import light.pasdnoq.start.util.WechatAuthManager;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * @描述: 账号注册，也可微信登录
 */
public final class RegisterActivity extends BaseActivity {

    /**
     * Holds the static launcher; the static launchWithBuyFlag at the end of the class forwards to
     * it.
     */
    public static final Companion Companion = new Companion();
    /**
     * Is created lazily on the first lookup and maps a view id (boxed Integer) to its View, so
     * repeated findCachedView calls skip the view-tree search.
     */
    private HashMap viewCache;

    /**
     * Is read from the launching intent in initData and checked after every successful sign-in;
     * when true and the user has isVip == 0, VipActivity is opened before this activity finishes.
     */
    private boolean isBuy;

    /**
     * Returns the cached view for an id, or looks it up with findViewById and stores it. A null
     * result is also stored, but because get returns null either way, a missing id is searched
     * again on every call.
     */
    public View findCachedView(int i2) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i2);
        if (view == null) {
            view = findViewById(i2);
            viewCache.put(i2, view);
        }
        return view;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.login_activity_register;
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    /**
     * Builds the top bar (back button, no divider, a grey right-hand text button that opens
     * LoginActivity), registers the result launcher, hides the WeChat button, and reads isBuy.
     */
    @Override
    protected void initData() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RegisterActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setBottomDividerAlpha(0);
        // Must be registered here during setup, because registerForActivityResult is not allowed
        // once the activity is started. The click listener below captures this launcher.
        final ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult it) {
                // A result code of -1 is Activity.RESULT_OK. When LoginActivity reports success,
                // this screen closes as well, so the user does not return to the registration
                // form.
                if (it.getResultCode() == -1) {
                    RegisterActivity.this.finish();
                }
            }
        });
        QMUIAlphaImageButton wechatLogin = (QMUIAlphaImageButton) findCachedView(ViewIds.wechatLogin);
        // With the view GONE, startWechatAuth can only run if something makes the button visible
        // again.
        wechatLogin.setVisibility(View.GONE);
        Button topRightBtn = ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addRightTextButton("密码登录", R.id.top_bar_right_text);
        topRightBtn.setTextColor(Color.parseColor("#AEAEAE"));
        topRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent loginIntent = new Intent(RegisterActivity.this, LoginActivity.class);
                // Reads the field when the button is clicked, not when the listener is created, so
                // the value assigned at the end of initData is the one passed on.
                loginIntent.putExtra("isBuy", RegisterActivity.this.isBuy);
                launcher.launch(loginIntent);
            }
        });
        // Registers the WeChat API with an app id taken as given.
        WXAPIFactory.createWXAPI(this, "", false).registerApp("");
        // Defaults to false when the intent carries no isBuy extra, for example when the activity
        // is started without Companion.launchWithBuyFlag.
        isBuy = getIntent().getBooleanExtra("isBuy", false);
    }

    /**
     * Is the second step of the WeChat chain. It shows the progress dialog that stays open through
     * fetchWechatUserInfo and registerWechatUser, and it is dismissed only on a final success or
     * failure.
     */
    private void loginWithWechatCode(String code) {
        showProgressDialog("正在登录...");
        // Arrays.copyOf with length 3 returns the same three values: appid, secret and the
        // authorization code, in the order of the %s placeholders.
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", Arrays.copyOf(new Object[]{"", "", code}, 3));
        ObservableLife observable = (ObservableLife) RxHttp.get(url).asClass(WechatLoginModel.class).to(RxLife.toMain(this));
        Consumer<WechatLoginModel> onResponse = new Consumer<WechatLoginModel>() {
            @Override
            public final void accept(WechatLoginModel wechat) {
                // Both values go straight to the profile request; no error field on this response
                // is checked here.
                String openid = wechat.openid;
                String accessToken = wechat.access_token;
                fetchWechatUserInfo(openid, accessToken);
            }
        };
        Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                dismissProgressDialog();
                // Network or parse errors end the chain here, so the dialog has to be dismissed
                // before the message is shown.
                showTimedDialog((LinearLayout) findCachedView(ViewIds.ll), "登录失败，请重试");
            }
        };
        observable.subscribe(onResponse, onError);
    }

    /**
     * Signs in an account that doesn't need to be registered again. registerWechatUser reaches
     * this when the server answers code 1, and the progress dialog is still open at that point.
     */
    private void loginExistingWechatUser(final String userId, String password) {
        // The same hash is sent as pwd and later stored on the saved User, so the local copy
        // matches what the server checked.
        final String md5Password = PasswordHasher.hash(password);
        RxHttpFormParam request = RxHttp.postForm("api/dologin");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", userId);
        request.add("pwd", md5Password);
        request.add("packageName", App.getContext().getPackageName());
        ObservableLife observable = (ObservableLife) request.asClass(ApiModel.class).to(RxLife.toMain(this));
        Consumer<ApiModel> onResponse = new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                // Dismisses the dialog before branching, so every response below closes it,
                // whether it is a success or an error.
                dismissProgressDialog();
                int code = apiModel.getCode();
                if (code == 200) {
                    Toast makeText = Toast.makeText(RegisterActivity.this, "登录成功", 0);
                    makeText.show();
                    User user = apiModel.getObj();
                    user.setPassword(md5Password);
                    UserManager.getInstance().saveUser(user);
                    EventBus.getDefault().post(new UserEvent());
                    // For example, with isBuy true and a non-VIP user (isVip 0), VipActivity opens
                    // and this screen still finishes right after.
                    if (isBuy && user.getIsVip() == 0) {
                        AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                    return;
                }
                // A non-200 code with a null or empty msg shows a generic network message;
                // otherwise the server's own text is shown.
                if (TextUtils.isEmpty(apiModel.getMsg())) {
                    showTimedDialog((LinearLayout) findCachedView(ViewIds.ll), "网络异常，请重试！");
                    return;
                }
                showTimedDialog((LinearLayout) findCachedView(ViewIds.ll), apiModel.getMsg());
            }
        };
        observable.subscribe(onResponse, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                dismissProgressDialog();
                showTimedDialog((LinearLayout) findCachedView(ViewIds.ll), "登录失败");
            }
        });
    }

    /**
     * Is the third step: it requests the WeChat profile for the token and openid from the exchange
     * step.
     */
    private void fetchWechatUserInfo(String openid, String accessToken) {
        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN", Arrays.copyOf(new Object[]{accessToken, openid}, 2));
        ObservableLife observable = (ObservableLife) RxHttp.get(url).asClass(WechatUserInfo.class).to(RxLife.toMain(this));
        Consumer<WechatUserInfo> onResponse = new Consumer<WechatUserInfo>() {
            @Override
            public final void accept(WechatUserInfo userSnsInfo) {
                // Only a present, non-empty errcode counts as a failure. For example, errcode null
                // or "" continues to registration, and errcode "40001" stops here with the dialog
                // dismissed.
                if (userSnsInfo.errcode != null) {
                    if (!(userSnsInfo.errcode.length() == 0)) {
                        dismissProgressDialog();
                        showTimedDialog((LinearLayout) findCachedView(ViewIds.ll), "登录失败，请重试");
                        return;
                    }
                }
                // Leaves the progress dialog open, because registerWechatUser or its login
                // fallback will close it.
                registerWechatUser(userSnsInfo);
            }
        };
        Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                dismissProgressDialog();
                showTimedDialog((LinearLayout) findCachedView(ViewIds.ll), "登录失败，请重试");
            }
        };
        observable.subscribe(onResponse, onError);
    }

    /**
     * Registers a WeChat user with loginType 2, using the openid as the username and the hashed
     * openid as the password, and sends the WeChat nickname.
     */
    private void registerWechatUser(final WechatUserInfo userInfo) {
        // Hashing the openid here gives the same value that loginExistingWechatUser computes when
        // it is handed the openid as the password, so the fallback login sends a matching pwd.
        final String md5Password = PasswordHasher.hash(userInfo.openid);
        RxHttpFormParam request = RxHttp.postForm("api/doRegister");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", userInfo.openid);
        request.add("pwd", md5Password);
        request.add("loginType", "2");
        request.add("nickName", userInfo.nickname);
        request.add("packageName", App.getContext().getPackageName());
        ObservableLife observable = (ObservableLife) request.asClass(ApiModel.class).to(RxLife.toMain(this));
        Consumer<ApiModel> onResponse = new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                // Unlike the other handlers, this one dismisses the dialog inside each branch,
                // because the code-1 branch must keep it open for the login request that follows.
                if (apiModel.getCode() == 200) {
                    dismissProgressDialog();
                    Toast makeText = Toast.makeText(RegisterActivity.this, "登录成功", 0);
                    makeText.show();
                    User user = apiModel.getObj();
                    user.setPassword(md5Password);
                    UserManager.getInstance().saveUser(user);
                    EventBus.getDefault().post(new UserEvent());
                    if (isBuy && user.getIsVip() == 0) {
                        AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                } else if (apiModel.getCode() == 1) {
                    // 账号已注册，改为直接登录
                    String userId = userInfo.openid;
                    // The openid serves as both username and plain password;
                    // loginExistingWechatUser hashes it again before sending.
                    String password = userInfo.openid;
                    // Starts a second request, whose own handlers dismiss the dialog and finish or
                    // report the result.
                    loginExistingWechatUser(userId, password);
                } else {
                    dismissProgressDialog();
                    if (TextUtils.isEmpty(apiModel.getMsg())) {
                        showTimedDialog((LinearLayout) findCachedView(ViewIds.ll), "网络异常，请重试！");
                        return;
                    }
                    showTimedDialog((LinearLayout) findCachedView(ViewIds.ll), apiModel.getMsg());
                }
            }
        };
        observable.subscribe(onResponse, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                dismissProgressDialog();
                showTimedDialog((LinearLayout) findCachedView(ViewIds.ll), "网络异常，请重试！");
            }
        });
    }

    /**
     * Is the first step of the WeChat chain; it starts only when the agreement checkbox is
     * selected.
     */
    private void startWechatAuth() {
        ImageView agree = (ImageView) findCachedView(ViewIds.agree);
        // The checkbox state lives in the agree view's selected flag, which the ll click handler
        // toggles.
        if (!agree.isSelected()) {
            showTimedDialog((LinearLayout) findCachedView(ViewIds.ll), "请阅读并勾选用户协议");
            return;
        }
        // Initializes the auth manager with an app id taken as given, before getInstance is used
        // on the next line.
        WechatAuthManager.init(this, "");
        WechatAuthManager.getInstance().authorize(new WechatAuthManager.AuthListener() {

            @Override
            public void onSuccess(String code) {
                RegisterActivity.this.loginWithWechatCode(code);
            }

            @Override
            public void onCancel() {
                showTimedDialog((LinearLayout) RegisterActivity.this.findCachedView(ViewIds.ll), "用户取消");
            }

            @Override
            public void onFailure() {
                showTimedDialog((LinearLayout) RegisterActivity.this.findCachedView(ViewIds.ll), "登录失败");
            }
        });
    }

    /**
     * Registers a normal account with loginType 1. validateForm calls it only after every check
     * has passed, and the progress dialog it shows is dismissed first thing in both handlers.
     */
    private void registerAccount(final String userId, String password) {
        showProgressDialog("请稍后...");
        final String md5Password = PasswordHasher.hash(password);
        RxHttpFormParam request = RxHttp.postForm("api/doRegister");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", userId);
        request.add("pwd", md5Password);
        request.add("loginType", "1");
        request.add("packageName", App.getContext().getPackageName());
        ObservableLife observable = (ObservableLife) request.asClass(ApiModel.class).to(RxLife.toMain(this));
        Consumer<ApiModel> onResponse = new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                // Dismisses the dialog at once, because none of the branches below starts another
                // request.
                dismissProgressDialog();
                if (apiModel.getCode() == 200) {
                    Toast makeText = Toast.makeText(RegisterActivity.this, "注册成功", 0);
                    makeText.show();
                    User user = apiModel.getObj();
                    user.setPassword(md5Password);
                    UserManager.getInstance().saveUser(user);
                    EventBus.getDefault().post(new UserEvent());
                    if (isBuy && user.getIsVip() == 0) {
                        AnkoInternals.internalStartActivity(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                    return;
                }
                // Code 1 means the name is already registered. Unlike the WeChat path, there is no
                // automatic login here; the user gets a message instead.
                if (apiModel.getCode() == 1) {
                    showTimedDialog((LinearLayout) findCachedView(ViewIds.ll), "账号已存在");
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    showTimedDialog((LinearLayout) findCachedView(ViewIds.ll), "网络异常，请重试！");
                } else {
                    showTimedDialog((LinearLayout) findCachedView(ViewIds.ll), apiModel.getMsg());
                }
            }
        };
        observable.subscribe(onResponse, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                dismissProgressDialog();
                showTimedDialog((LinearLayout) findCachedView(ViewIds.ll), "网络异常，请重试！");
            }
        });
    }

    /**
     * Sends clicks to the right action by comparing the clicked view's identity with each cached
     * view. Views not listed fall through and do nothing.
     */
    public final void registerBtnClick(View v) {
        // Toggles the selected flag, then sets the icon and the transformation method from the new
        // state. Selected means the password is shown in plain text.
        if (v == (QMUIAlphaImageButton) findCachedView(ViewIds.passwordOp)) {
            QMUIAlphaImageButton passwordOp = (QMUIAlphaImageButton) findCachedView(ViewIds.passwordOp);
            ((QMUIAlphaImageButton) findCachedView(ViewIds.passwordOp)).setSelected(!passwordOp.isSelected());
            QMUIAlphaImageButton passwordOp2 = (QMUIAlphaImageButton) findCachedView(ViewIds.passwordOp);
            if (passwordOp2.isSelected()) {
                ((QMUIAlphaImageButton) findCachedView(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_show);
                EditText editText = (EditText) findCachedView(ViewIds.et_password);
                // Changing the transformation method resets the cursor, so the cursor is moved
                // back to the end of the text right after.
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) findCachedView(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_hide);
                EditText editText2 = (EditText) findCachedView(ViewIds.et_password);
                editText2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            EditText editText3 = (EditText) findCachedView(ViewIds.et_password);
            EditText editText4 = (EditText) findCachedView(ViewIds.et_password);
            // Puts the caret after the last character. For example, with 8 characters the
            // selection becomes 8.
            editText3.setSelection(editText4.length());
        } else if (v == (QMUIAlphaImageButton) findCachedView(ViewIds.password1Op)) {
            QMUIAlphaImageButton password1Op = (QMUIAlphaImageButton) findCachedView(ViewIds.password1Op);
            ((QMUIAlphaImageButton) findCachedView(ViewIds.password1Op)).setSelected(!password1Op.isSelected());
            QMUIAlphaImageButton password1Op2 = (QMUIAlphaImageButton) findCachedView(ViewIds.password1Op);
            if (password1Op2.isSelected()) {
                ((QMUIAlphaImageButton) findCachedView(ViewIds.password1Op)).setImageResource(R.mipmap.login_password_show);
                EditText editText5 = (EditText) findCachedView(ViewIds.et_password1);
                editText5.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) findCachedView(ViewIds.password1Op)).setImageResource(R.mipmap.login_password_hide);
                EditText editText6 = (EditText) findCachedView(ViewIds.et_password1);
                editText6.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            EditText editText7 = (EditText) findCachedView(ViewIds.et_password1);
            EditText editText8 = (EditText) findCachedView(ViewIds.et_password1);
            editText7.setSelection(editText8.length());
        } else if (v == (QMUIAlphaImageButton) findCachedView(ViewIds.register_btn)) {
            validateForm();
        } else if (v == (QMUIAlphaImageButton) findCachedView(ViewIds.wechatLogin)) {
            startWechatAuth();
        } else if (v == (LinearLayout) findCachedView(ViewIds.ll)) {
            ImageView agree = (ImageView) findCachedView(ViewIds.agree);
            ImageView agree2 = (ImageView) findCachedView(ViewIds.agree);
            agree.setSelected(!agree2.isSelected());
            if (((ImageView) findCachedView(ViewIds.agree)).isSelected()) {
                ((ImageView) findCachedView(ViewIds.agree)).setImageResource(R.mipmap.login_checkbox_sel);
            } else {
                ((ImageView) findCachedView(ViewIds.agree)).setImageResource(R.mipmap.login_checkbox_nor);
            }
        } else if (v == (TextView) findCachedView(ViewIds.protocol_btn)) {
            // Argument 0 opens one document and 1 opens the other (the yszc view) in the same
            // PrivacyActivity.
            PrivacyActivity.Companion.start(this, 0);
        } else if (v == (TextView) findCachedView(ViewIds.yszc)) {
            PrivacyActivity.Companion.start(this, 1);
        }
    }

    /**
     * Runs the checks in a fixed order and shows only the first failure. For example, account
     * "abc" stops at the length check before the password is read.
     */
    private void validateForm() {
        LinearLayout ll2;
        String tip;
        EditText etAccount = (EditText) findCachedView(ViewIds.et_account);
        String account = etAccount.getText().toString();
        if (account.length() == 0) {
            ll2 = (LinearLayout) findCachedView(ViewIds.ll);
            tip = "请输入账号";
            showTimedDialog(ll2, tip);
            return;
        }
        // Counts Java chars, so a 5-character account fails and a 6-character one passes.
        if (account.length() < 6) {
            ll2 = (LinearLayout) findCachedView(ViewIds.ll);
            tip = "账号的长度不能少于6个字符";
            showTimedDialog(ll2, tip);
            return;
        }
        EditText etPassword = (EditText) findCachedView(ViewIds.et_password);
        String password = etPassword.getText().toString();
        if (password.length() == 0) {
            ll2 = (LinearLayout) findCachedView(ViewIds.ll);
            tip = "请输入密码";
            showTimedDialog(ll2, tip);
            return;
        }
        if (password.length() < 6) {
            ll2 = (LinearLayout) findCachedView(ViewIds.ll);
            tip = "密码的长度不能少于6个字符";
            showTimedDialog(ll2, tip);
            return;
        }
        EditText etPassword1 = (EditText) findCachedView(ViewIds.et_password1);
        String password1 = etPassword1.getText().toString();
        // Exact equality is required; for example, "123456" and "123457" fail. The confirm field
        // needs no length check of its own, since it must equal a password that has already passed
        // both checks.
        if (!password.equals(password1)) {
            ll2 = (LinearLayout) findCachedView(ViewIds.ll);
            tip = "密码不一致";
            showTimedDialog(ll2, tip);
            return;
        }
        // The agreement check comes last, so field errors are reported before the checkbox
        // reminder.
        ImageView agree = (ImageView) findCachedView(ViewIds.agree);
        if (!agree.isSelected()) {
            ll2 = (LinearLayout) findCachedView(ViewIds.ll);
            tip = "请阅读并勾选用户协议";
            showTimedDialog(ll2, tip);
        } else {
            registerAccount(account, password);
        }
    }

    /**
     * Is the static entry point for other screens; the flag becomes the isBuy extra that initData
     * reads.
     */
    public static final void launchWithBuyFlag(Context context, boolean z) {
        Companion.launchWithBuyFlag(context, z);
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * A null context is ignored without error. Otherwise the activity starts with the extra
         * isBuy set to z.
         */
        public final void launchWithBuyFlag(Context context, boolean z) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, RegisterActivity.class, new Pair[]{TuplesKt.to("isBuy", z)});
            }
        }
    }
}
