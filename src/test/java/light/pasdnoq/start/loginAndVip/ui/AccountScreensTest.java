/*
 * Drives the register, login, change-password and VIP screens against a real AppServer started on
 * a fresh temporary directory for each test. startServer writes a settings file listing three
 * products, starts the server and puts its address in app.baseUrl, which the screens call. Screens
 * are launched through ActivityScenario, and get pulls the live activity out of a scenario. fill,
 * assertTip and tip enter input and read the dialog that answers it. Answers from the server
 * arrive after the click, so they are awaited with waitFor; input checks that need no server are
 * read right after the click.
 */
package light.pasdnoq.start.loginAndVip.ui;

import static light.pasdnoq.start.ScreenChecks.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import appserver.AppServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import light.pasdnoq.start.R;
import light.pasdnoq.start.ScreenChecks;
import light.pasdnoq.start.activity.PrivacyActivity;
import light.pasdnoq.start.loginAndVip.model.User;
import light.pasdnoq.start.util.PasswordHasher;
import light.pasdnoq.start.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Each test gets a new server with its own data folder, so accounts made in one test are not
     * seen in another.
     */
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        File dir = Files.createTempDirectory("accounts").toFile();
        File settings = new File(dir, "settings.json");
        // Two products carry this app's package as their key and one carries another key, so the
        // VIP screen should list only the first two.
        Files.writeString(settings.toPath(), "{\"configs\": {}, \"vipGoods\": ["
                + "{\"key\": \"light.pasdnoq.start\", \"productName\": \"月度会员\", \"productPrice\": \"18.00\"},"
                + "{\"key\": \"light.pasdnoq.start\", \"productName\": \"永久会员\", \"productPrice\": \"198.00\"},"
                + "{\"key\": \"other.app\", \"productName\": \"年度会员\", \"productPrice\": \"98.00\"}]}");
        // Port 0 lets the system pick a free port; getBaseUrl reports the one chosen.
        server = AppServer.start(0, settings, new File(dir, "data"));
        System.setProperty("app.baseUrl", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        ScreenChecks.stopServer(server);
    }

    @Test
    public void registerChecksInputRefusesExistingNameAndClosesAfterPasswordLogin() {
        try (ActivityScenario<RegisterActivity> scenario = ActivityScenario.launch(RegisterActivity.class)) {
            RegisterActivity activity = get(scenario);
            // The third-party login button starts hidden on this screen.
            assertEquals(View.GONE, activity.findViewById(R.id.wechat_login).getVisibility());
            fill(activity, "abc", "secret1", "secret2");
            // "abc" has 3 characters, under the 6-character minimum. The checks run in order:
            // account length, then password match, then agreement.
            assertTip(activity, R.id.register_btn, "账号的长度不能少于6个字符");
            fill(activity, "alice01", "secret1", "secret2");
            assertTip(activity, R.id.register_btn, "密码不一致");
            fill(activity, "alice01", "secret1", "secret1");
            assertTip(activity, R.id.register_btn, "请阅读并勾选用户协议");
            activity.findViewById(R.id.ll_agree).performClick();
            // With all input valid the request goes to the server, so the screen closing is
            // awaited rather than read at once.
            activity.findViewById(R.id.register_btn).performClick();
            waitFor(activity::isFinishing);
            assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
            // The stored password is the hash of the typed one, not the plain text.
            assertEquals(PasswordHasher.hash("secret1"), UserManager.getInstance().getCurUser().getPassword());
        }
        try (ActivityScenario<RegisterActivity> scenario = ActivityScenario.launch(RegisterActivity.class)) {
            RegisterActivity activity = get(scenario);
            fill(activity, "alice01", "other12", "other12");
            activity.findViewById(R.id.ll_agree).performClick();
            activity.findViewById(R.id.register_btn).performClick();
            // The name matches the account made just above on this server, so the server refuses
            // it.
            waitFor(() -> "账号已存在".equals(tip()));
            // WeChat is not installed here, so its login reports failure.
            assertTip(activity, R.id.wechat_login, "登录失败");
            activity.findViewById(R.id.top_bar_right_text).performClick();
            Intent login = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // A RESULT_OK back from the login screen must also close the register screen.
            shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void loginChecksInputInOrderRefusesWrongPasswordAndOpensVipForBuyer() {
        register("dave001", "secret1");
        // With isBuy true, a successful login is expected to go on to the VIP screen.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LoginActivity.class).putExtra("isBuy", true);
        try (ActivityScenario<LoginActivity> scenario = ActivityScenario.launch(intent)) {
            LoginActivity activity = get(scenario);
            // On an empty form the account is checked first, then the password, then the
            // agreement; each tip comes from a click with one more field filled.
            assertTip(activity, R.id.btn_login, "请输入账号");
            ((EditText) activity.findViewById(R.id.et_account)).setText("dave001");
            assertTip(activity, R.id.btn_login, "请输入密码");
            EditText password = activity.findViewById(R.id.et_password);
            password.setText("wrong11");
            assertTip(activity, R.id.btn_login, "请阅读并勾选用户协议");
            activity.findViewById(R.id.password_op).performClick();
            // The eye toggle switches the password field to plain text.
            assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
            activity.findViewById(R.id.tv_user_agreement).performClick();
            // The user agreement link opens its screen with type 1.
            assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1));

            activity.findViewById(R.id.ll_agree).performClick();
            activity.findViewById(R.id.btn_login).performClick();
            // Only the server can catch a wrong password, hence the wait.
            waitFor(() -> "密码错误".equals(tip()));
            password.setText("secret1");
            activity.findViewById(R.id.btn_login).performClick();
            waitFor(activity::isFinishing);
            assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // Finishing with RESULT_OK and then starting VipActivity is the buyer path chosen by
            // isBuy.
            assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The saved user is read back as after a restart.
        UserManager.getInstance().init();
        User user = UserManager.getInstance().getCurUser();
        assertEquals("dave001", user.getUsername());
        assertEquals(PasswordHasher.hash("secret1"), user.getPassword());
    }

    @Test
    public void changePasswordNeedsTheOldOneThenLoginTakesTheNew() {
        register("erin001", "secret1");
        try (ActivityScenario<ChangePasswordActivity> scenario = ActivityScenario.launch(ChangePasswordActivity.class)) {
            ChangePasswordActivity activity = get(scenario);
            ((EditText) activity.findViewById(R.id.et_password)).setText("wrong11");
            ((EditText) activity.findViewById(R.id.et_password1)).setText("newpass1");
            ((EditText) activity.findViewById(R.id.et_password2)).setText("newpass1");
            activity.findViewById(R.id.submit).performClick();
            // The server checks the old password, so the refusal arrives later as a tip.
            waitFor(() -> "原密码错误".equals(tip()));
            ((EditText) activity.findViewById(R.id.et_password)).setText("secret1");
            activity.findViewById(R.id.submit).performClick();
            waitFor(activity::isFinishing);
            assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
            // The new hash replaces the stored one; the login that follows shows the server
            // accepts it too.
            assertEquals(PasswordHasher.hash("newpass1"), UserManager.getInstance().getCurUser().getPassword());
        }
        try (ActivityScenario<LoginActivity> scenario = ActivityScenario.launch(LoginActivity.class)) {
            LoginActivity activity = get(scenario);
            ((EditText) activity.findViewById(R.id.et_account)).setText("erin001");
            ((EditText) activity.findViewById(R.id.et_password)).setText("newpass1");
            activity.findViewById(R.id.ll_agree).performClick();
            activity.findViewById(R.id.btn_login).performClick();
            waitFor(activity::isFinishing);
            assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void vipListsTheProductsOfThisApp() {
        try (ActivityScenario<VipActivity> scenario = ActivityScenario.launch(VipActivity.class)) {
            LinearLayout goods = get(scenario).findViewById(R.id.ll_goods);
            // Products come from the server, so the test waits for the first row before counting.
            waitFor(() -> goods.getChildCount() > 0);
            assertEquals(2, goods.getChildCount());
            // Row 1 is this app's second product in the settings file; its price is shown with a ￥
            // sign before the stored text.
            assertEquals("永久会员", ((TextView) goods.getChildAt(1).findViewById(R.id.tv_goods_name)).getText().toString());
            assertEquals("￥198.00", ((TextView) goods.getChildAt(1).findViewById(R.id.tv_goods_price)).getText().toString());
        }
    }

    /**
     * Makes an account through the register screen and waits for the screen to close, which leaves
     * that user as the current one.
     */
    private static void register(String name, String password) {
        try (ActivityScenario<RegisterActivity> scenario = ActivityScenario.launch(RegisterActivity.class)) {
            RegisterActivity activity = get(scenario);
            fill(activity, name, password, password);
            activity.findViewById(R.id.ll_agree).performClick();
            activity.findViewById(R.id.register_btn).performClick();
            waitFor(activity::isFinishing);
        }
    }

    /**
     * Fills the account field and both password fields; the change-password screen has no
     * et_account, so it is filled by hand instead.
     */
    private static void fill(Activity activity, String account, String password, String again) {
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_password1)).setText(again);
    }

    /**
     * Reads the tip straight after the click, so it suits only checks answered on the main thread
     * without the server.
     */
    private static void assertTip(Activity activity, int buttonId, String expected) {
        activity.findViewById(buttonId).performClick();
        assertEquals(expected, tip());
    }

    /** The text of the latest tip dialog. */
    private static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null until some dialog has been shown, which lets waitFor keep polling.
        return dialog == null ? null : text(dialog.getWindow().getDecorView());
    }

    /**
     * Returns the text of the first TextView found depth-first, or null when there is none, so the
     * message must be the first TextView in the dialog's tree.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = text(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <A extends Activity> A get(ActivityScenario<A> scenario) {
        // onActivity hands the activity to the lambda, and the AtomicReference carries it out
        // because a lambda cannot assign a local variable.
        AtomicReference<A> activity = new AtomicReference<>();
        scenario.onActivity(activity::set);
        return activity.get();
    }
}
