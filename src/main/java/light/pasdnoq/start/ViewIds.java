package light.pasdnoq.start;

/**
 * Names the screens use for their views, each equal to the R.id of the view in the layout. Where
 * two names mean the same view, both point at the same id.
 */
public final class ViewIds {
    // activty.RulerActivity (activity_ruler)
    public static final int topBar = R.id.topbar;
    public static final int adContainer = R.id.bannerView;
    public static final int radioGroup = R.id.radioGroup;
    public static final int rulerView = R.id.rulerView;
    public static final int switchCamera = R.id.switchCamera;
    public static final int textureView = R.id.textureView;

    private ViewIds() {
    }
}
