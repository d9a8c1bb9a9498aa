package media.kit.core.camera.render;

// Stand-in for the media kit's Drawer, which no registry serves: draws the camera's external OES
// texture, to the screen or into an offscreen texture that a GlFilter then draws. Only the
// members MirrorView calls; every GL call runs on MirrorView's GL thread.

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import media.kit.core.gl.util.CoordUtils;

public class Drawer extends GlFilter {

    private static final String OES_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vCoord;\n"
            + "uniform samplerExternalOES uTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(uTexture, vCoord);\n"
            + "}\n";

    private final FloatBuffer fullVertexBuffer = toBuffer(CoordUtils.VERTEX_COORDS);
    private final FloatBuffer fullTextureBuffer = toBuffer(CoordUtils.TEXTURE_COORDS);
    private int frameBuffer;
    private int frameTexture;

    public Drawer() {
        super(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, OES_SHADER);
    }

    private static FloatBuffer toBuffer(float[] coords) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords).position(0);
        return buffer;
    }

    /** Builds the shader in the current (new) GL context; objects of an old context are gone. */
    public void init() {
        frameBuffer = 0;
        frameTexture = 0;
        buildProgram();
    }

    /** The SurfaceTexture's transform for the latest frame. */
    public void setTextureTransformMatrix(float[] matrix) {
        System.arraycopy(matrix, 0, textureMatrix, 0, 16);
    }

    /** An offscreen RGBA texture of the camera frame's size, for drawToTexture. */
    public void initFrameBuffer(int width, int height) {
        destroyFrameBuffer();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        frameTexture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameTexture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void destroyFrameBuffer() {
        if (frameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            frameBuffer = 0;
        }
        if (frameTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{frameTexture}, 0);
            frameTexture = 0;
        }
    }

    /**
     * Draws the whole camera frame into the offscreen texture and returns that texture; without
     * initFrameBuffer it returns the input unchanged.
     */
    public int drawToTexture(int textureId) {
        if (frameBuffer == 0) {
            return textureId;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, inputWidth, inputHeight);
        draw(textureId, fullVertexBuffer, fullTextureBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        return frameTexture;
    }

    public void release() {
        destroyFrameBuffer();
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
