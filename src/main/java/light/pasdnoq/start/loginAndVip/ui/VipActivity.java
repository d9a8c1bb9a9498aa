/*
 * Shows the VIP product list. initData sets up the top bar with a back button, then loadGoods
 * posts this app's package name as key to the price endpoint. The reply is handled on the main
 * thread: it either reports an error in a timed dialog or fills the goods list with one inflated
 * row per product. The progress dialog opened before the request is closed on both the success and
 * the error path.
 */
package light.pasdnoq.start.loginAndVip.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import java.util.List;

import light.pasdnoq.start.R;
import light.pasdnoq.start.base.BaseActivity;
import light.pasdnoq.start.entity.ApiConfig;
import light.pasdnoq.start.loginAndVip.model.VipGoodsModel;
import rxhttp.wrapper.param.RxHttp;

/**
 * 会员页：列出会员商品（api/queryVipPriceByKey）的名称和价格，本页不下单。
 * 登录后，为购买而来的非会员用户会打开这里。
 */
public final class VipActivity extends BaseActivity {
    private QMUITopBarLayout topBar;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initData() {
        // topBar must be found before loadGoods runs, because both error paths anchor their timed
        // dialog to it.
        topBar = findViewById(R.id.topbar);
        topBar.setTitle("开通会员");
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());
        loadGoods();
    }

    private void loadGoods() {
        showProgressDialog("请稍后...");
        RxHttp.postForm(ApiConfig.queryVipPriceByKey)
                .add("key", getPackageName())
                .asClass(VipGoodsResult.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> {
                    dismissProgressDialog();
                    // A 200 code with a null obj also counts as a failure, and an empty or null
                    // msg falls back to the generic network text.
                    if (result.code != 200 || result.obj == null) {
                        showTimedDialog(topBar, TextUtils.isEmpty(result.msg) ? "网络异常，请重试！" : result.msg);
                        return;
                    }
                    showGoods(result.obj);
                }, throwable -> {
                    dismissProgressDialog();
                    showTimedDialog(topBar, "网络异常，请重试！");
                });
    }

    //每个商品一行：名称和价格
    private void showGoods(List<VipGoodsModel> goods) {
        LinearLayout list = findViewById(R.id.ll_goods);
        // Clearing the old rows first means a second load replaces the list instead of appending
        // to it.
        list.removeAllViews();
        for (VipGoodsModel item : goods) {
            // Passing the parent with attachToRoot false gives the row the list's layout params
            // without adding it; addView below adds it.
            View row = getLayoutInflater().inflate(R.layout.item_vip_goods, list, false);
            ((TextView) row.findViewById(R.id.tv_goods_name)).setText(item.getProductName());
            ((TextView) row.findViewById(R.id.tv_goods_price)).setText("￥" + item.getProductPrice());
            list.addView(row);
        }
    }

    //api/queryVipPriceByKey的返回
    private static class VipGoodsResult {
        int code;
        String msg;
        List<VipGoodsModel> obj;
    }
}
