/*
 * Reads the display metrics from a context's resources to give the screen size in pixels or dp.
 * Nothing is cached, so each call reads the metrics again.
 */
package light.start.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具，用于计算广告请求的尺寸
 */
public class AdSizeUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Screen width in px.
     */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * Screen height in px.
     */
    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Screen width in dp.
     */
    public static float getScreenWidthDp(Context context) {
        // Computed through px2dp rather than read directly, so it always agrees with px2dp.
        return px2dp(context, getScreenWidth(context));
    }

    /**
     * For example 1080 px at density 3 gives 360 dp.
     */
    public static float px2dp(Context context, float px) {
        return px / metrics(context).density;
    }
}
