/*
 * Gives QMUIFragment screens a fixed setup path. onCreateView stores the host activity, inflates
 * getLayoutRes without a parent, binds ButterKnife to that view and calls initViews. onViewCreated
 * then calls initData only the first time for this fragment instance. It also offers a one-second
 * tip dialog, routes request code 1025 to a hook, and on destroy unregisters from EventBus and
 * cancels its dialogs.
 */
package light.pasdnoq.start.base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有Fragment基类
 */
public abstract class BaseFragment extends QMUIFragment {

    protected FragmentActivity hostActivity;
    private QMUITipDialog dialog;
    private QMUITipDialog timedDialog;
    /**
     * This flag lives with the fragment instance, so when the view is rebuilt, initViews runs
     * again but initData does not.
     */
    private boolean firstShow = true;

    protected abstract int getLayoutRes();

    //加载完view后做一些初始化工作
    protected void initViews() {
    }

    //初始化数据
    protected void initData() {
    }

    //展示带倒计时的提示对话框
    protected void showTimedDialog(View view, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(3);
        builder.setTipWord(msg);
        timedDialog = builder.create();
        timedDialog.show();
        //借助view对象执行延时任务
        QMUITipDialog shown = timedDialog;
        view.postDelayed(() -> dismissTimedDialog(shown), 1000L);
    }

    //关闭带倒计时的提示对话框，用于延时任务
    private void dismissTimedDialog(QMUITipDialog timedDialog) {
        if (timedDialog != null && timedDialog.isShowing()) {
            timedDialog.dismiss();
        }
    }

    @Override
    protected View onCreateView() {
        // 获取当前Activity的引用
        hostActivity = getActivity();
        getContext();
        // Inflating with a null root means the layout is created without a parent to measure its
        // root layout params against.
        View contentView = LayoutInflater.from(hostActivity).inflate(getLayoutRes(), null);
        ButterKnife.bind(this, contentView);
        //绑定完view后再调用方法
        initViews();
        return contentView;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // On the first view creation initData runs and firstShow becomes false, and every later
        // view creation skips it.
        if (firstShow) {
            initData();
            firstShow = false;
        }
    }

    //当从系统设置界面(指定应用的权限设置)返回时
    protected void onSystemPermissionReturned() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    //监听从其他界面或应用返回的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // As in the activity, only request code 1025 triggers the hook, and the result code and
        // data are not examined.
        if (requestCode == 1025) {
            this.onSystemPermissionReturned();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        //销毁对话框
        if (timedDialog != null) {
            timedDialog.cancel();
            timedDialog = null;
        }
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }
}
