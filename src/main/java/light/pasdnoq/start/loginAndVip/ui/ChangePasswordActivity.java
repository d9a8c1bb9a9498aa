/*
 * Screen for changing the signed-in user's password. onItemBtnClick routes taps: three eye buttons
 * toggle visibility of the old, new and confirm fields, and the submit button runs
 * checkInputAndSubmit. That method validates in order and shows the first error anchored at the
 * top bar. update then hashes both passwords and posts them with the current username. On code 200
 * it saves the returned user holding the new hash and closes the screen; other codes and failures
 * show a tip instead. Views are looked up through getCachedView and kept in viewCache.
 */
package light.pasdnoq.start.loginAndVip.ui;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashMap;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import light.pasdnoq.start.R;
import light.pasdnoq.start.ViewIds;
import light.pasdnoq.start.base.BaseActivity;
import light.pasdnoq.start.util.PasswordHasher;
import light.pasdnoq.start.util.UserManager;
import light.pasdnoq.start.loginAndVip.model.ApiModel;
import light.pasdnoq.start.loginAndVip.model.User;

public final class ChangePasswordActivity extends BaseActivity {
    /**
     * Maps view ids, boxed as Integer keys, to found views; created on the first getCachedView
     * call.
     */
    private HashMap viewCache;

    /**
     * Checks run in order and stop at the first failure: empty old password, empty new password,
     * new password under 6 characters, then confirmation mismatch. For example, old "abc" with new
     * "12345" fails at the length check even when the confirmation matches. The old password is
     * only required to be non-empty, and update runs only when every check passes.
     */
    private final void checkInputAndSubmit() {
        EditText et_password = (EditText)this.getCachedView(ViewIds.et_password);
        String oldPwd = et_password.getText().toString();
        String errorMsg = null;
        if (oldPwd.length() == 0) {
            errorMsg = "请输入旧密码";
            QMUITopBarLayout topBar = (QMUITopBarLayout)this.getCachedView(ViewIds.topbar);
            this.showTimedDialog(topBar, errorMsg);
            return;
        }
        EditText et_password1 = (EditText)this.getCachedView(ViewIds.et_password1);
        String newPwd = et_password1.getText().toString();
        QMUITopBarLayout topBar;
        if (newPwd.length() == 0) {
            errorMsg = "请输入新密码";
            topBar = (QMUITopBarLayout)this.getCachedView(ViewIds.topbar);
            this.showTimedDialog(topBar, errorMsg);
            return;
        } else if (newPwd.length() < 6) {
            errorMsg = "新密码的长度不能少于6个字符";
            topBar = (QMUITopBarLayout)this.getCachedView(ViewIds.topbar);
            this.showTimedDialog(topBar, errorMsg);
            return;
        } else {
            EditText et_password2 = (EditText)this.getCachedView(ViewIds.et_password2);
            // Exact String comparison, so a trailing space in only one field counts as a mismatch.
            if (!et_password2.getText().toString().equals(newPwd)) {
                errorMsg = "密码不一致";
                topBar = (QMUITopBarLayout)this.getCachedView(ViewIds.topbar);
                this.showTimedDialog(topBar, errorMsg);
                return;
            } else {
                this.update(oldPwd, newPwd);
            }
        }
    }

    /**
     * Shows a progress dialog first, and both callbacks hide it before anything else so it does
     * not stay open after a reply. The new hash is computed once and kept, so the success path
     * stores exactly the value sent as newPsw.
     */
    private final void update(String oldPassword, final String newPassword) {
        this.showProgressDialog("请稍后...");
        final String newPasswordEncode = PasswordHasher.hash(newPassword);
        RxHttpFormParam request = RxHttp.postForm("api/updatePsw");
        request.add("appid", "YOUR_APP_ID");
        UserManager userManager = UserManager.getInstance();
        // If getCurUser returned null, the getUsername call below would throw before any request
        // is sent.
        User curUser = userManager.getCurUser();
        request.add("username", curUser.getUsername());
        request.add("oldPsw", PasswordHasher.hash(oldPassword));
        request.add("newPsw", newPasswordEncode);
        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle, so the callbacks can touch views directly.
        ObservableLife<ApiModel> lifeObservable = request.asClass(ApiModel.class).to(RxLife.toMain(this));
        Consumer<ApiModel> onSuccess = new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                ChangePasswordActivity.hideLoading(ChangePasswordActivity.this);
                // Only code 200 counts as success; any other code falls through to the error-tip
                // branch.
                if (apiModel.getCode() == 200) {
                    Toast toast = Toast.makeText(ChangePasswordActivity.this, "密码修改成功", 0);
                    toast.show();
                    User user = apiModel.getObj();
                    // The server's user object gets the new hash as its password before saving, so
                    // the locally stored user holds the same hash just sent.
                    user.setPassword(newPasswordEncode);
                    UserManager.getInstance().saveUser(user);
                    ChangePasswordActivity.this.finish();
                } else {
                    QMUITopBarLayout topBar;
                    // A null or empty msg falls back to a generic network-retry message; otherwise
                    // the server's text is shown as is.
                    if (TextUtils.isEmpty(apiModel.getMsg())) {
                        topBar = (QMUITopBarLayout)ChangePasswordActivity.this.getCachedView(ViewIds.topbar);
                        ChangePasswordActivity.showErrorTip(ChangePasswordActivity.this, topBar, "网络异常，请重试！");
                    } else {
                        topBar = (QMUITopBarLayout)ChangePasswordActivity.this.getCachedView(ViewIds.topbar);
                        ChangePasswordActivity.showErrorTip(ChangePasswordActivity.this, topBar, apiModel.getMsg());
                    }

                }

            }
        };
        // Request or parsing failures land here rather than in the code check, and always show the
        // same fixed failure tip.
        Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                ChangePasswordActivity.hideLoading(ChangePasswordActivity.this);
                QMUITopBarLayout topBar = (QMUITopBarLayout)ChangePasswordActivity.this.getCachedView(ViewIds.topbar);
                ChangePasswordActivity.showErrorTip(ChangePasswordActivity.this, topBar, "密码修改失败");
            }
        };
        lifeObservable.subscribe(onSuccess, onError);
    }

    /**
     * Static forwarders used by the anonymous callbacks: this one calls showTimedDialog, and
     * hideLoading below calls dismissProgressDialog.
     */
    public static final void showErrorTip(ChangePasswordActivity activity,
                                          View anchor, String errorMsg) {
        activity.showTimedDialog(anchor, errorMsg);
    }

    public static final void hideLoading(ChangePasswordActivity activity) {
        activity.dismissProgressDialog();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.login_activity_change_password;
    }

    /**
     * Sets the title, adds a back button that finishes the screen, and hides the top bar's bottom
     * divider by setting its alpha to 0.
     */
    @Override
    protected void initData() {
        ((QMUITopBarLayout)this.getCachedView(ViewIds.topbar)).setTitle("修改密码");
        ((QMUITopBarLayout)this.getCachedView(ViewIds.topbar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChangePasswordActivity.this.finish();
            }
        }));
        ((QMUITopBarLayout)this.getCachedView(ViewIds.topbar)).setBottomDividerAlpha(0);
    }

    /**
     * Finds a view by id once and reuses it. A null from findViewById is stored too, but the null
     * check makes the next call search again.
     */
    public View getCachedView(int ownId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(ownId);
        if (view == null) {
            view = this.findViewById(ownId);
            this.viewCache.put(ownId, view);
        }

        return view;
    }

    /**
     * Matches the tapped view by identity against the cached buttons. Each eye button flips its
     * own selected state: selected shows plain text with the show icon, unselected masks the text
     * with the hide icon. For example, a first tap on passwordOp, unselected before, selects it
     * and reveals et_password.
     */
    public final void onItemBtnClick(View v) {
        int selectedId;
        int length;
        View current;
        if (v == (QMUIAlphaImageButton)this.getCachedView(ViewIds.passwordOp)) {
            QMUIAlphaImageButton passwordOp = (QMUIAlphaImageButton)this.getCachedView(ViewIds.passwordOp);
            current = (View)((QMUIAlphaImageButton)this.getCachedView(ViewIds.passwordOp));
            passwordOp.setSelected(!current.isSelected());
            passwordOp = (QMUIAlphaImageButton)this.getCachedView(ViewIds.passwordOp);
            if (passwordOp.isSelected()) {
                ((QMUIAlphaImageButton)this.getCachedView(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_show);
                EditText etPassword = (EditText)this.getCachedView(ViewIds.et_password);
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton)this.getCachedView(ViewIds.passwordOp)).setImageResource(R.mipmap.login_password_hide);
                EditText etPassword = (EditText)this.getCachedView(ViewIds.et_password);
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            // After the transformation changes, the cursor is placed back at the end of the
            // field's text; the two branches below do the same for their fields.
            selectedId = ViewIds.et_password;
            EditText selectedEt = (EditText)this.getCachedView(selectedId);
            length = ((EditText)this.getCachedView(selectedId)).length();
            selectedEt.setSelection(length);
        } else {
            if (v == (QMUIAlphaImageButton)this.getCachedView(ViewIds.password1Op)) {
                QMUIAlphaImageButton password1Op = (QMUIAlphaImageButton)this.getCachedView(ViewIds.password1Op);
                current = (View)((QMUIAlphaImageButton)this.getCachedView(ViewIds.password1Op));
                password1Op.setSelected(!current.isSelected());
                password1Op = (QMUIAlphaImageButton)this.getCachedView(ViewIds.password1Op);
                if (password1Op.isSelected()) {
                    ((QMUIAlphaImageButton)this.getCachedView(ViewIds.password1Op)).setImageResource(R.mipmap.login_password_show);
                    EditText etPassword1 = (EditText)this.getCachedView(ViewIds.et_password1);
                    etPassword1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ((QMUIAlphaImageButton)this.getCachedView(ViewIds.password1Op)).setImageResource(R.mipmap.login_password_hide);
                    EditText etPassword1 = (EditText)this.getCachedView(ViewIds.et_password1);
                    etPassword1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                selectedId = ViewIds.et_password1;
                EditText selectedEt = (EditText)this.getCachedView(selectedId);
                length = ((EditText)this.getCachedView(selectedId)).length();
                selectedEt.setSelection(length);
            } else if (v == (QMUIAlphaImageButton)this.getCachedView(ViewIds.password2Op)) {
                QMUIAlphaImageButton password2Op = (QMUIAlphaImageButton)this.getCachedView(ViewIds.password2Op);
                current = (View)((QMUIAlphaImageButton)this.getCachedView(ViewIds.password2Op));
                password2Op.setSelected(!current.isSelected());
                password2Op = (QMUIAlphaImageButton)this.getCachedView(ViewIds.password2Op);
                if (password2Op.isSelected()) {
                    ((QMUIAlphaImageButton)this.getCachedView(ViewIds.password2Op)).setImageResource(R.mipmap.login_password_show);
                    EditText etPassword2 = (EditText)this.getCachedView(ViewIds.et_password2);
                    etPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ((QMUIAlphaImageButton)this.getCachedView(ViewIds.password2Op)).setImageResource(R.mipmap.login_password_hide);
                    EditText etPassword2 = (EditText)this.getCachedView(ViewIds.et_password2);
                    etPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                selectedId = ViewIds.et_password2;
                EditText selectedEt = (EditText)this.getCachedView(selectedId);
                length = ((EditText)this.getCachedView(selectedId)).length();
                selectedEt.setSelection(length);
            } else {
                // Submit is checked last; taps on any other view do nothing.
                if (v == (QMUIAlphaImageButton)this.getCachedView(ViewIds.submit)) {
                    this.checkInputAndSubmit();
                }

            }
        }
    }
}
