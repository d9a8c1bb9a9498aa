package light.pasdnoq.start.activty;

import static light.pasdnoq.start.ScreenChecks.click;
import static light.pasdnoq.start.ScreenChecks.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import light.pasdnoq.start.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void submitThanksClearsTheTextAndCloses() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.etContent);
        content.setText("字太小了");
        click(activity.findViewById(R.id.btnSubmit));
        assertEquals("提交成功", tip());
        assertEquals("", content.getText().toString());
        assertTrue(activity.isFinishing());
    }
}
