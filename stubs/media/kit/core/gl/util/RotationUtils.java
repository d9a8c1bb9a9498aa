package media.kit.core.gl.util;

// Stand-in for the media kit's RotationUtils, which no registry serves: only the member
// MirrorView calls.

public class RotationUtils {

    /** Turns degrees (any multiple of 90, negative too) into quarter turns 0 to 3. */
    public static int fromDegrees(int degrees) {
        return ((degrees / 90) % 4 + 4) % 4;
    }
}
