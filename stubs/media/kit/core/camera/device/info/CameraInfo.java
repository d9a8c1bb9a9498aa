package media.kit.core.camera.device.info;

// Stand-in for the media kit's CameraInfo, which no registry serves: what MirrorView reads of the
// open camera.

public class CameraInfo {

    /** Degrees the camera image must turn to stand upright: 0, 90, 180 or 270. */
    public final int orientation;
    public final int previewWidth;
    public final int previewHeight;
    public final boolean isFront;

    public CameraInfo(int orientation, int previewWidth, int previewHeight, boolean isFront) {
        this.orientation = orientation;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.isFront = isFront;
    }
}
