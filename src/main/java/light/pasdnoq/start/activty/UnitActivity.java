/*
 * Converts a number typed by the user from one of three source units (kilometres, hectares,
 * kilograms) into eight other units and shows them in eight labelled rows. The picker on tv_danwei
 * sets unitIndex and hides the result block. The start button then parses the input, picks a
 * branch by unitIndex, relabels the rows and fills each value view with the input times a fixed
 * factor computed by multiplyUnits. The banner and interstitial ads are requested when data is
 * initialised.
 */
package light.pasdnoq.start.activty;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.math.BigDecimal;

import light.pasdnoq.start.R;
import light.start.ad.AdBaseActivity;

public class UnitActivity extends AdBaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBarLayout;

    @BindView(R.id.input)
    EditText input;

    @BindView(R.id.tv_danwei)
    TextView tv_danwei;

    @BindView(R.id.start)
    ImageView start;

    @BindView(R.id.danwei_mi)
    TextView mi;
    @BindView(R.id.danwei_fenmi)
    TextView fenmi;
    @BindView(R.id.danwei_limi)
    TextView limi;
    @BindView(R.id.danwei_haomi)
    TextView haomi;

    @BindView(R.id.danwei_li)
    TextView li;
    @BindView(R.id.danwei_zhang)
    TextView zhang;
    @BindView(R.id.danwei_chi)
    TextView chi;
    @BindView(R.id.danwei_cun)
    TextView cun;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @BindView(R.id.ll_content)
    LinearLayout content;

    @BindView(R.id.danwei_mi1)
    TextView danWei1;
    @BindView(R.id.danwei_fenmi1)
    TextView danWei2;
    @BindView(R.id.danwei_limi1)
    TextView danWei3;
    @BindView(R.id.danwei_haomi1)
    TextView danWei4;

    @BindView(R.id.danwei_li1)
    TextView danWei5;
    @BindView(R.id.danwei_zhang1)
    TextView danWei6;
    @BindView(R.id.danwei_chi1)
    TextView danWei7;
    @BindView(R.id.danwei_cun1)
    TextView danWei8;

    /**
     * Position of the chosen category in the picker list; it starts at 0, so kilometres are used
     * until the user picks another.
     */
    private int unitIndex;
    private String inputText;

    /**
     * Parsed form of inputText; the text "NaN" parses to NaN, which multiplyUnits passes through,
     * so every row then shows NaN.
     */
    private Double inputValue;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_danwei;
    }

    @Override
    protected void initData() {
        topBarLayout.setTitle("单位换算");
        topBarLayout.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn)
                .setOnClickListener(view -> UnitActivity.this.onBackButtonClick(view));
        tv_danwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnitPicker(tv_danwei);
            }
        });
        // Requests the interstitial and fills bannerView with a banner through AdBaseActivity.
        showAds(bannerView);
    }

    @OnClick(R.id.start)
    public void onViewClick() {
        inputText = input.getText().toString();
        QMUIKeyboardHelper.hideKeyboard(start);
        if (inputText.isEmpty()) {
            showTimedDialog(topBarLayout, "请输入数字");
            return;
        }
        // So does input that is no number, such as a lone "." or "-".
        try {
            inputValue = Double.parseDouble(inputText);
        } catch (NumberFormatException e) {
            showTimedDialog(topBarLayout, "请输入数字");
            return;
        }
        // Each branch rewrites the eight value views and relabels the rows, so a category chosen
        // after another shows its own labels.
        if (unitIndex == 0 || "千米".equals(tv_danwei.getText().toString())) {
            content.setVisibility(View.VISIBLE);
            inputValue = Double.parseDouble(inputText);
            danWei1.setText("米(m)");
            danWei2.setText("分米(dm)");
            danWei3.setText("厘米(cm)");
            danWei4.setText("毫米(mm)");

            danWei5.setText("里");
            danWei6.setText("丈");
            danWei7.setText("尺");
            danWei8.setText("寸");
            // The + "" turns the double into Double.toString text, so values of 10^7 and above
            // show in E notation: 20 km in mm gives 2.0E7.
            mi.setText(multiplyUnits(inputValue, 1e3) + "");
            fenmi.setText(multiplyUnits(inputValue, 1e4) + "");
            limi.setText(multiplyUnits(inputValue, 1e5) + "");
            haomi.setText(multiplyUnits(inputValue, 1e6) + "");
            li.setText(multiplyUnits(inputValue, 2) + "");
            zhang.setText(multiplyUnits(inputValue, 300) + "");
            chi.setText(multiplyUnits(inputValue, 3e3) + "");
            cun.setText(multiplyUnits(inputValue, 3e4) + "");
        } else if (1 == unitIndex) {
            content.setVisibility(View.VISIBLE);
            danWei1.setText("公顷(ha)");
            danWei2.setText("公亩(are)");
            danWei3.setText("平方米(㎡)");
            danWei4.setText("平方分米(dm²)");

            danWei5.setText("顷");
            danWei6.setText("亩");
            danWei7.setText("分");
            danWei8.setText("平方尺");
            // Hectare factors: 2 ha gives 200.0 are and 20000.0 ㎡, and through the 0.15 factor it
            // gives exactly 0.3 顷.
            mi.setText(multiplyUnits(inputValue, 1.0) + "");
            fenmi.setText(multiplyUnits(inputValue, 100.0) + "");
            limi.setText(multiplyUnits(inputValue, 1e4) + "");
            haomi.setText(multiplyUnits(inputValue, 1e6) + "");

            li.setText(multiplyUnits(inputValue, 0.15) + "");
            zhang.setText(multiplyUnits(inputValue, 15) + "");
            chi.setText(multiplyUnits(inputValue, 150) + "");
            cun.setText(multiplyUnits(inputValue, 9e4) + "");
        } else if (2 == unitIndex) {
            content.setVisibility(View.VISIBLE);
            danWei1.setText("克(g)");
            danWei2.setText("毫克(mg)");
            danWei3.setText("微克(μg)");
            danWei4.setText("克拉(ct)");

            danWei5.setText("斤");
            danWei6.setText("两");
            danWei7.setText("钱");
            danWei8.setText("分");
            // Kilogram factors: 1 kg gives 1000.0 g, 5000.0 ct, 2.0 斤 and 20.0 两.
            mi.setText(multiplyUnits(inputValue, 1e3) + "");
            fenmi.setText(multiplyUnits(inputValue, 1e6) + "");
            limi.setText(multiplyUnits(inputValue, 1e9) + "");
            haomi.setText(multiplyUnits(inputValue, 5e3) + "");

            li.setText(multiplyUnits(inputValue, 2) + "");
            zhang.setText(multiplyUnits(inputValue, 20) + "");
            chi.setText(multiplyUnits(inputValue, 200) + "");
            cun.setText(multiplyUnits(inputValue, 2e3) + "");
        } else {
            showTimedDialog(topBarLayout, "请入数字");
        }
    }

    // 用BigDecimal计算两个double相乘的结果，避免精度误差
    public static double multiplyUnits(double v1, double v2) {
        // NaN is checked first because BigDecimal cannot be built from the text "NaN".
        if (Double.isNaN(v1) || Double.isNaN(v2)) {
            // 如果任一为 NaN，则返回 NaN
            return Double.NaN;
        }

        // Double.toString gives the shortest decimal text, so 0.15 enters BigDecimal as exactly
        // 0.15: 3 × 0.15 yields 0.45, where plain double multiplication gives 0.44999999999999996.
        // The product is then rounded back to the nearest double.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 弹出单位类别选择框
     */
    private void showUnitPicker(final TextView textView) {
        // The position of each name is the unitIndex that onViewClick branches on, so the order
        // must match its branches.
        final String[] items = new String[]{"千米", "公顷", "千克"};
        final QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(this);
        builder.addItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                unitIndex = which;
                textView.setText(items[which]);
                // Old results are hidden so they do not appear under the newly chosen unit; the
                // next start click shows the block again.
                content.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void onBackButtonClick(View v) {
        finish();
    }
}
