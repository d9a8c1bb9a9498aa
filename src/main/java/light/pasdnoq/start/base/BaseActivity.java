/*
 * Gives every screen built on QMUIActivity the same start-up order in onCreate: status bar mode,
 * self references, enter animation, the initBeforeView hook, layout inflation from getLayoutRes,
 * ButterKnife binding, and then initData. Subclasses only supply a layout and their setup hooks.
 * It also owns two tip dialogs: a loading one that stays open until closed, and a short-lived one
 * that a posted task closes after one second. Request code 1025 is routed to
 * onSystemPermissionReturned, and onDestroy drops any EventBus registration and cancels both
 * dialogs.
 */
package light.pasdnoq.start.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import light.pasdnoq.start.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有Activity基类
 */
public abstract class BaseActivity extends QMUIActivity {
    //操作间隔（毫秒），由 activity.LauncherActivity 按服务器配置设置
    public static long actionInterval = 120000L;
    /**
     * Both references point to this instance only after onCreate has run and are null before that,
     * so showToast, which uses activity, must not be called earlier.
     */
    protected Context context;
    protected BaseActivity activity;
    /**
     * Each showProgressDialog call replaces this dialog, and dismissProgressDialog does not clear
     * it, so onDestroy still cancels and releases the last one.
     */
    private QMUITipDialog progressDialog;
    /**
     * Each timed tip overwrites this field, which is why the delayed close task captures its own
     * instance instead of reading the field later.
     */
    private QMUITipDialog timedTipDialog;

    //传入当前XML视图
    protected abstract int getLayoutRes();
    //初始化数据
    protected abstract void initData();
    //是否使用透明状态栏
    protected boolean isTransparentStatusBar() {
        return false;
    }

    //在填充view之前做一些初始化工作
    protected void initBeforeView() {
    }

    //关闭加载等待框
    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    //展示带倒计时的提示对话框
    protected void showTimedDialog(View view, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(3);
        builder.setTipWord(msg);
        timedTipDialog = builder.create();
        timedTipDialog.show();
        //借助view对象执行延时任务
        QMUITipDialog shown = timedTipDialog;
        view.postDelayed(() -> dismissTimedTipDialog(shown), 1000L);
    }

    //展示加载等待框
    protected void showProgressDialog(String msg) {
        //先关闭仍在显示的加载框，否则它再也关不掉
        dismissProgressDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(1);
        builder.setTipWord(msg);
        progressDialog = builder.create();
        progressDialog.show();
    }

    //展示勾勾提示框
    protected void showTimedTip(View view, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(2);
        builder.setTipWord(msg);
        timedTipDialog = builder.create();
        timedTipDialog.show();
        // The same capture is used as in showTimedDialog, so two tips shown within a second each
        // close their own dialog.
        QMUITipDialog shown = timedTipDialog;
        view.postDelayed(() -> dismissTimedTipDialog(shown), 1000L);
    }

    //展示类toast弹窗
    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    //当从系统设置界面(指定应用的权限设置)返回时
    protected void onSystemPermissionReturned() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    //关闭倒计时提示框，用于延时任务
    private void dismissTimedTipDialog(QMUITipDialog timedTipDialog) {
        // The isShowing check turns the delayed close into a no-op when the dialog was already
        // dismissed, or cancelled by onDestroy before the second passed.
        if (timedTipDialog != null && timedTipDialog.isShowing()) {
            timedTipDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the back animation pair applies to every subclass's finish
        // call.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    //监听从其他界面或应用返回的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 reaches the hook, and the result code and data are ignored, so
        // the hook runs whether or not anything changed.
        if (requestCode == 1025) {
            this.onSystemPermissionReturned();
        }
    }

    //创建时执行
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏样式
        if (isTransparentStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        this.context = this;
        this.activity = this;
        //动画
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        //在填充view之前执行初始化操作
        this.initBeforeView();
        //填充view
        setContentView(getLayoutRes());
        // Binding must follow setContentView because the bound views are looked up in the inflated
        // layout, and initData then runs with those fields already set.
        ButterKnife.bind(this);
        //在填充view之后做初始化操作
        this.initData();
    }

    @Override
    protected void onDestroy() {
            // Subclasses that registered with EventBus anywhere are unregistered here, and the
            // check skips the call for those that never did.
            if(EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().unregister(this);//销毁注册
            }
        super.onDestroy();
        // Cancelling and nulling both dialogs keeps the destroyed activity from holding open
        // dialog windows or references to them.
        if (timedTipDialog != null) {
            timedTipDialog.cancel();
            timedTipDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }
}
