package light.pasdnoq.start.fragment;

import static light.pasdnoq.start.ScreenChecks.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import light.pasdnoq.start.MainActivity;
import light.pasdnoq.start.R;
import light.start.ad.AdConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallpaper and quotes tabs, which no screen opens: hosted over the main screen's content. */
@RunWith(RobolectricTestRunner.class)
public class ExtraTabsTest {

    @After
    public void tearDown() {
        AdConfig.adBlocked = false;
    }

    private static View host(Fragment tab) {
        AdConfig.adBlocked = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertTrue(tab.getView().findViewById(R.id.list) instanceof RecyclerView);
        return tab.getView();
    }

    @Test
    public void wallpaperAndQuotesTabsShowTheirTitledLists() {
        assertEquals("壁纸", title(host(new Tab3Frament())));
        assertEquals("语录", title(host(new Tab4Fragment())));
    }
}
