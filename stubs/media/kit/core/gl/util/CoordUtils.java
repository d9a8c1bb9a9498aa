package media.kit.core.gl.util;

// Stand-in for the media kit's CoordUtils, which no registry serves: the full-screen quad and its
// texture coordinates, drawn as a triangle strip.

public class CoordUtils {

    /** Corners of the screen: bottom left, bottom right, top left, top right. */
    public static final float[] VERTEX_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /** Texture corners for VERTEX_COORDS, unrotated, with the image's top row at the top. */
    public static final float[] TEXTURE_COORDS = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    /**
     * TEXTURE_COORDS turned by quarterTurns (see RotationUtils.fromDegrees), each turn taking
     * (x, y) to (y, 1 - x), then mirrored left-right and/or top-bottom.
     */
    public static float[] getTextureCoords(int quarterTurns, boolean flipHorizontal, boolean flipVertical) {
        float[] coords = TEXTURE_COORDS.clone();
        for (int i = 0; i < coords.length; i += 2) {
            for (int turn = 0; turn < quarterTurns; turn++) {
                float x = coords[i];
                coords[i] = coords[i + 1];
                coords[i + 1] = 1.0f - x;
            }
            if (flipHorizontal) {
                coords[i] = 1.0f - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1.0f - coords[i + 1];
            }
        }
        return coords;
    }
}
