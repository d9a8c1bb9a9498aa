/*
 * Shows a fixed about screen: a top bar with a back button, a version label, the customer service
 * QQ number from AppConfig and the service hours text. initData fills each view once, and findView
 * looks the views up and caches them by id.
 */
package light.pasdnoq.start.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import light.pasdnoq.start.R;
import light.pasdnoq.start.ViewIds;
import light.pasdnoq.start.base.BaseActivity;
import light.pasdnoq.start.config.AppConfig;

public final class AboutUsActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_about_us;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        ((QMUITopBarLayout) findView(ViewIds.topBar)).setTitle("关于我们");
        ((QMUITopBarLayout) findView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Going through onBackPressed rather than finish lets the activity's normal back
                // handling run.
                AboutUsActivity.this.onBackPressed();
            }
        });
        TextView tv_app_version = (TextView) findView(ViewIds.tvAppVersion);
        tv_app_version.setText("V1.5");
        TextView tv_customer_service = (TextView) findView(ViewIds.tvCustomerService);
        tv_customer_service.setText("客服QQ: " + AppConfig.customerServiceQq);
        TextView tv_service_des = (TextView) findView(ViewIds.tvServiceDes);
        tv_service_des.setText("客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！");
    }

    public View findView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null from findViewById is stored but reads the same as a missing key, so that id is
        // searched again on the next call.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
