package light.pasdnoq.start.activty;

import static light.pasdnoq.start.ScreenChecks.click;
import static light.pasdnoq.start.ScreenChecks.find;
import static light.pasdnoq.start.ScreenChecks.tip;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import light.pasdnoq.start.R;
import light.start.ad.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnitActivityTest {
    private static final int[][] ROWS = {{R.id.danwei_mi1, R.id.danwei_mi}, {R.id.danwei_fenmi1, R.id.danwei_fenmi},
            {R.id.danwei_limi1, R.id.danwei_limi}, {R.id.danwei_haomi1, R.id.danwei_haomi}, {R.id.danwei_li1, R.id.danwei_li},
            {R.id.danwei_zhang1, R.id.danwei_zhang}, {R.id.danwei_chi1, R.id.danwei_chi}, {R.id.danwei_cun1, R.id.danwei_cun}};

    private UnitActivity activity;

    @Before
    public void open() {
        AdConfig.adBlocked = true;
        activity = Robolectric.buildActivity(UnitActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AdConfig.adBlocked = false;
    }

    /** Converts the input and returns the eight rows as "label value" pairs. */
    private String convert(String input) {
        ((EditText) activity.findViewById(R.id.input)).setText(input);
        click(activity.findViewById(R.id.start));
        StringBuilder rows = new StringBuilder();
        for (int[] row : ROWS) {
            rows.append(((TextView) activity.findViewById(row[0])).getText()).append(' ')
                    .append(((TextView) activity.findViewById(row[1])).getText()).append(", ");
        }
        return rows.toString();
    }

    private void pick(String unit) {
        activity.findViewById(R.id.tv_danwei).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((View) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), unit).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(unit, ((TextView) activity.findViewById(R.id.tv_danwei)).getText().toString());
        // A new category hides the old results.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_content).getVisibility());
    }

    @Test
    public void convertsLengthAndAreaAndAsksForANumber() {
        convert("");
        assertEquals("请输入数字", tip());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_content).getVisibility());

        String length = "米(m) 2000.0, 分米(dm) 20000.0, 厘米(cm) 200000.0, 毫米(mm) 2000000.0, "
                + "里 4.0, 丈 600.0, 尺 6000.0, 寸 60000.0, ";
        assertEquals(length, convert("2"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_content).getVisibility());
        pick("公顷");
        assertEquals("公顷(ha) 2.0, 公亩(are) 200.0, 平方米(㎡) 20000.0, 平方分米(dm²) 2000000.0, "
                + "顷 0.3, 亩 30.0, 分 300.0, 平方尺 180000.0, ", convert("2"));
        // Back to length: its own labels again.
        pick("千米");
        assertEquals(length, convert("2"));
    }
}
