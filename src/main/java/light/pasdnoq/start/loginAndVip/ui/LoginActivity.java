/*
 * Runs a login screen where taps, routed through loginBtnClick, toggle password visibility or the
 * agreement check mark, open the privacy or user-agreement page, or start attemptLogin.
 * attemptLogin checks the account, then the password, then the agreement before doLogin posts a
 * form with the hashed password. On a 200 reply the returned user is saved through UserManager and
 * a UserEvent is posted on EventBus. The activity then finishes with RESULT_OK, first opening
 * VipActivity when it was started with isBuy and the user is not a VIP. Every view lookup goes
 * through findViewCached, which keeps findViewById results in one map.
 */
package light.pasdnoq.start.loginAndVip.ui;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Pair;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

import light.pasdnoq.start.App;
import light.pasdnoq.start.R;
import light.pasdnoq.start.ViewIds;
import light.pasdnoq.start.activity.PrivacyActivity;
import light.pasdnoq.start.base.BaseActivity;
import light.pasdnoq.start.util.PasswordHasher;
import light.pasdnoq.start.util.UserManager;
import light.pasdnoq.start.loginAndVip.model.ApiModel;
import light.pasdnoq.start.loginAndVip.model.User;
import light.pasdnoq.start.loginAndVip.model.UserEvent;

public final class LoginActivity extends BaseActivity {

    /**
     * Read from the "isBuy" intent extra in initData, defaulting to false; after a successful
     * login it decides whether a non-VIP user is sent on to VipActivity.
     */
    private boolean isBuy;

    /**
     * Validates the input fields and the agreement checkbox before logging in.
     */
    private void attemptLogin() {
        // The first failing check shows its prompt, anchored to the agreement row, and returns, so
        // only a complete form reaches doLogin. Empty means zero length, so input made only of
        // spaces passes.
        EditText et_account = (EditText) findViewCached(ViewIds.etAccount);
        String account = et_account.getText().toString();
        if (!(account.length() == 0)) {
            EditText et_password = (EditText) findViewCached(ViewIds.etPassword);
            String password = et_password.getText().toString();
            if (!(password.length() == 0)) {
                ImageView agree = (ImageView) findViewCached(ViewIds.agree);
                if (agree.isSelected()) {
                    doLogin(account, password);
                    return;
                } else {
                    showTimedDialog((LinearLayout) findViewCached(ViewIds.llAgree), "请阅读并勾选用户协议");
                    return;
                }
            } else {
                showTimedDialog((LinearLayout) findViewCached(ViewIds.llAgree), "请输入密码");
                return;
            }
        } else {
            showTimedDialog((LinearLayout) findViewCached(ViewIds.llAgree), "请输入账号");
            return;
        }
    }

    private void doLogin(final String str, final String str2) {
        showProgressDialog("正在登录...");
        // Only the hash is put in the pwd field and later set on the saved User; the entered
        // string itself goes to neither.
        final String hashed = PasswordHasher.hash(str2);
        RxHttpFormParam request = RxHttp.postForm("api/dologin");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", str);
        request.add("pwd", hashed);
        request.add("packageName", App.getContext().getPackageName());
        // RxLife.toMain delivers results on the main thread and binds the subscription to this
        // activity's lifecycle, so both callbacks can safely update dialogs and views.
        request.asClass(ApiModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                LoginActivity.this.dismissProgressDialog();
                // Any code other than 200 counts as failure: the server's msg is shown when
                // present, otherwise a generic network-error prompt.
                if (apiModel.getCode() != 200) {
                    if (TextUtils.isEmpty(apiModel.getMsg())) {
                        LoginActivity.this.showTimedDialog((LinearLayout) findViewCached(ViewIds.llAgree), "网络异常，请重试！");
                        return;
                    } else {
                        LoginActivity.this.showTimedDialog((LinearLayout) findViewCached(ViewIds.llAgree), apiModel.getMsg());
                        return;
                    }
                }
                Toast makeText = Toast.makeText(LoginActivity.this, "登录成功", 0);
                makeText.show();
                User user = apiModel.getObj();
                user.setPassword(hashed);
                UserManager.getInstance().saveUser(user);
                EventBus.getDefault().post(new UserEvent());
                // Example: with isBuy true and isVip 0, VipActivity opens before this screen
                // finishes; with isVip 1 or isBuy false it only finishes.
                if (isBuy && user.getIsVip() == 0) {
                    AnkoInternals.internalStartActivity(LoginActivity.this, VipActivity.class, new Pair[0]);
                }
                // -1 is Activity.RESULT_OK, telling a caller that started this screen for a result
                // that login succeeded.
                LoginActivity.this.setResult(-1);
                LoginActivity.this.finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable th) {
                LoginActivity.this.dismissProgressDialog();
                // Request or parse errors arrive here rather than in the code check above and
                // always show the same failure prompt.
                LoginActivity.this.showTimedDialog((LinearLayout) findViewCached(ViewIds.llAgree), "登录失败");
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.login_activity_login;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).setBottomDividerAlpha(0);
        this.isBuy = getIntent().getBooleanExtra("isBuy", false);
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    /**
     * Maps view ids to looked-up views; created on the first call to findViewCached.
     */
    private HashMap viewCache;

    /**
     * Looks up a view by id, caching the result.
     */
    public View findViewCached(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A null lookup result is stored but reads back as null, so an id missing from the layout
        // is searched again on every call.
        View cachedView = (View) viewCache.get(viewId);
        if (cachedView == null) {
            cachedView = findViewById(viewId);
            viewCache.put(viewId, cachedView);
        }
        return cachedView;
    }
    /**
     * One click handler for the screen's controls, matched by comparing the clicked view with each
     * cached view.
     */
    public final void loginBtnClick(View view) {
        if (view == findViewCached(ViewIds.passwordOp)) {
            ((QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp)).setSelected(!((QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp)).isSelected());
            // Selected means visible: the show icon and HideReturnsTransformationMethod reveal the
            // text, otherwise the mask returns; the cursor is then put back at the end of the
            // text.
            if (((QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp)).isSelected()) {
                ((QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_show);
                EditText et_password = (EditText) findViewCached(ViewIds.etPassword);
                et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) findViewCached(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_hide);
                EditText et_password = (EditText) findViewCached(ViewIds.etPassword);
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            ((EditText) findViewCached(ViewIds.etPassword)).setSelection(((EditText) findViewCached(ViewIds.etPassword)).length());
        } else if (view == findViewCached(ViewIds.btnLogin)) {
            attemptLogin();
        } else if (view == findViewCached(ViewIds.llAgree)) {
            ((ImageView) findViewCached(ViewIds.agree)).setSelected(!((ImageView) findViewCached(ViewIds.agree)).isSelected());
            // The agreement state lives only in the check mark's selected flag, which attemptLogin
            // reads; the icon is swapped to match.
            boolean isSelected = ((ImageView) findViewCached(ViewIds.agree)).isSelected();
            ((ImageView) findViewCached(ViewIds.agree)).setImageResource(isSelected ? R.mipmap.login_checkbox_sel : R.mipmap.login_checkbox_nor);
        } else if (view == findViewCached(ViewIds.tvPrivacy)) {
            // Both links open PrivacyActivity, told apart only by the second argument: 0 here and
            // 1 for the user agreement.
            PrivacyActivity.Companion.start(this, 0);
        } else if (view == findViewCached(ViewIds.tvUserAgreement)) {
            PrivacyActivity.Companion.start(this, 1);
        }
    }
}
