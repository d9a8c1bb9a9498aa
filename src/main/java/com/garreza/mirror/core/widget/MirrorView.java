/*
 * Shows the camera preview on a GLSurfaceView that is its own renderer, and can pass each frame
 * through a GlFilter. On the GL thread, onSurfaceCreated makes an external texture and a
 * SurfaceTexture. onSurfaceChanged then records the view size, sizes the Drawer and any filter,
 * opens the camera through CameraController and starts the preview into that SurfaceTexture. Each
 * camera frame calls requestRender, and onDrawFrame latches the frame and draws it, either
 * directly or through an offscreen texture when a filter is set. The vertex and texture-coordinate
 * buffers are shared by the update methods and drawing, and changes from other threads go through
 * queueEvent so they run on the GL thread.
 */
package com.garreza.mirror.core.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import lib.mirror.core.camera.control.CameraController;
import lib.mirror.core.render.filter.FilterConfig;
import media.kit.core.camera.device.info.CameraInfo;
import media.kit.core.camera.render.Drawer;
import media.kit.core.camera.render.GlFilter;
import media.kit.core.gl.util.CoordUtils;
import media.kit.core.gl.util.RotationUtils;
import media.kit.core.gl.util.TextureUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MirrorView extends GLSurfaceView implements GLSurfaceView.Renderer {

    protected GlFilter filter;
    protected final FloatBuffer textureBuffer;
    protected int textureId = -1;
    protected final FloatBuffer vertexBuffer;
    protected int viewHeight;
    protected int viewWidth;
    protected int videoHeight;
    protected int videoWidth;
    private SurfaceTexture surfaceTexture;
    private Drawer drawer;
    /**
     * Each new camera frame asks for a redraw, and onDrawFrame then latches that frame with
     * updateTexImage.
     */
    private final SurfaceTexture.OnFrameAvailableListener frameListener = new SurfaceTexture.OnFrameAvailableListener() {
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            requestRender();
        }
    };

    public MirrorView(Context context) {
        super(context);
        // Direct buffers in native byte order, four bytes per float, hold the coordinates for GL;
        // both start from the CoordUtils defaults until updateTextureCoords replaces them.
        this.vertexBuffer = ByteBuffer.allocateDirect(CoordUtils.VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer.put(CoordUtils.VERTEX_COORDS).position(0);
        this.textureBuffer = ByteBuffer.allocateDirect(CoordUtils.TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureBuffer.put(CoordUtils.TEXTURE_COORDS).position(0);
        // Version 2 matches the GLES20 calls; the config asks for 8-bit RGBA with alpha, a 16-bit
        // depth buffer and no stencil.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(-3);
        setZOrderOnTop(true);
        // setRenderer creates the GL thread, so setRenderMode and the later holder calls have to
        // come after it.
        setRenderer(this);
        setRenderMode(0);
        getHolder().addCallback(this);
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);
    }

    /**
     * Returns 1 - distance when the corner coordinate is nonzero and distance when it is zero, so
     * each edge moves inward by distance from the side it was on.
     */
    private float flipCoord(float flip, float distance) {
        return flip != 0.0f ? 1.0f - distance : distance;
    }

    private void updateTextureCoords(int rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords = CoordUtils.getTextureCoords(RotationUtils.fromDegrees(rotation), flipHorizontal, flipVertical);
        float[] cube = CoordUtils.VERTEX_COORDS;
        // Scale the frame to cover the view, then crop the overflow from the texture coordinates
        float max = Math.max(((float) this.viewWidth) / ((float) this.videoWidth), ((float) this.viewHeight) / ((float) this.videoHeight));
        int scaledWidth = Math.round(((float) this.videoWidth) * max);
        int scaledHeight = Math.round(((float) this.videoHeight) * max);
        float ratioWidth = ((float) scaledWidth) / ((float) this.viewWidth);
        float ratioHeight = ((float) scaledHeight) / ((float) this.viewHeight);
        // Worked: view 1080x1080 and video 720x1280 give max = 1.5 and a scaled size of 1080x1920,
        // so ratioHeight is about 1.778, distVertical = (1 - 0.5625) / 2 = 0.21875 and
        // distHorizontal = 0; a side that already fits crops nothing.
        float distHorizontal = (1.0f - (1.0f / ratioWidth)) / 2.0f;
        float distVertical = (1.0f - (1.0f / ratioHeight)) / 2.0f;
        // Even entries take distVertical and odd entries take distHorizontal; the input values
        // count only as zero or nonzero.
        float[] textureCoords = new float[]{flipCoord(coords[0], distVertical), flipCoord(coords[1], distHorizontal), flipCoord(coords[2], distVertical), flipCoord(coords[3], distHorizontal), flipCoord(coords[4], distVertical), flipCoord(coords[5], distHorizontal), flipCoord(coords[6], distVertical), flipCoord(coords[7], distHorizontal)};
        // clear resets position and limit so the whole array is written, and position(0) readies
        // each buffer for drawing.
        this.vertexBuffer.clear();
        this.vertexBuffer.put(cube).position(0);
        this.textureBuffer.clear();
        this.textureBuffer.put(textureCoords).position(0);
    }

    private void updateViewport() {
        if (this.filter != null) {
            this.filter.onViewSizeChanged(this.viewWidth, this.viewHeight);
            this.filter.onInputSizeChanged(this.videoWidth, this.videoHeight);
        }
        this.drawer.onViewSizeChanged(this.viewWidth, this.viewHeight);
        // The video-sized framebuffer is needed only when a filter draws from the drawer's
        // offscreen texture; without a filter it is destroyed.
        if (this.filter != null) {
            this.drawer.initFrameBuffer(this.videoWidth, this.videoHeight);
        } else {
            this.drawer.destroyFrameBuffer();
        }
    }

    private void updateFrameSize() {
        // The camera is opened before its info is read; with no info, the sizes, coordinates and
        // preview stay as they were.
        CameraController.openCamera();
        CameraInfo info = CameraController.getCameraInfo();
        if (info == null) {
            return;
        }
        // For a 90 or 270 degree orientation the preview width and height are swapped, so a
        // 1280x720 preview gives a 720x1280 video size.
        if (info.orientation == 90 || info.orientation == 270) {
            this.videoWidth = info.previewHeight;
            this.videoHeight = info.previewWidth;
        } else {
            this.videoWidth = info.previewWidth;
            this.videoHeight = info.previewHeight;
        }
        this.drawer.onInputSizeChanged(this.videoWidth, this.videoHeight);
        // Front cameras flip horizontally and back cameras flip vertically.
        updateTextureCoords(info.orientation, info.isFront, !info.isFront);
        // The preview starts only once the GL thread has made a SurfaceTexture to receive it.
        if (this.surfaceTexture != null) {
            CameraController.startPreview(this.surfaceTexture);
        }
    }

    /**
     * The horizontal flip stays tied to front-facing; only the vertical flip follows the argument.
     * The coordinates change on the GL thread, which reads them while drawing.
     */
    public void setMirrored(boolean mirrored) {
        CameraInfo info = CameraController.getCameraInfo();
        if (info != null) {
            queueEvent(() -> updateTextureCoords(info.orientation, info.isFront, mirrored));
        }
    }

    public void release() {
        this.drawer.release();
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
        }
    }

    /**
     * Applies FilterConfig.filterType after it changed: 5 draws through the beauty filter, any
     * other value draws the camera as it is. The switch runs on the GL thread before the render
     * requested here.
     */
    public void checkGLError() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // A filter that already exists is kept when type 5 is set again, so repeated calls
                // don't rebuild it.
                if (FilterConfig.filterType == 5) {
                    if (filter == null) {
                        filter = new GlFilter();
                    }
                } else {
                    filter = null;
                }
                // Gives a new filter its sizes and makes or drops the framebuffer it needs.
                if (drawer != null) {
                    updateViewport();
                }
            }
        });
        requestRender();
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        if (this.surfaceTexture != null) {
            this.surfaceTexture.updateTexImage();
        } else {
            // With no SurfaceTexture the frame stays cleared.
            return;
        }
        float[] matrix = new float[16];
        // The texture transform of the latched frame goes to the drawer on every draw.
        this.surfaceTexture.getTransformMatrix(matrix);
        this.drawer.setTextureTransformMatrix(matrix);
        if (this.filter == null) {
            this.drawer.draw(this.textureId, this.vertexBuffer, this.textureBuffer);
            return;
        }
        // With a filter, the drawer first renders the camera texture into its framebuffer, and the
        // filter then draws that texture with the same coordinates.
        this.filter.draw(this.drawer.drawToTexture(this.textureId), this.vertexBuffer, this.textureBuffer);
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        this.viewWidth = width;
        this.viewHeight = height;
        // updateViewport runs before updateFrameSize, so the filter and framebuffer get the video
        // size from the previous updateFrameSize call.
        updateViewport();
        updateFrameSize();
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        GLES20.glDisable(3024);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glEnable(2884);
        GLES20.glEnable(2929);
        if (this.drawer == null) {
            this.drawer = new Drawer();
        }
        // init runs on every surface creation, not only when the drawer is first made.
        this.drawer.init();
        // Likewise the texture and its SurfaceTexture: those of a lost context are gone, so both
        // are made anew, and onSurfaceChanged hands the new one to the camera.
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
            this.textureId = -1;
        }
        // If createTexture returns -1, surfaceTexture stays null, so nothing is drawn and no
        // preview is started.
        if (this.textureId == -1) {
            this.textureId = TextureUtils.createTexture();
            if (this.textureId != -1) {
                this.surfaceTexture = new SurfaceTexture(this.textureId);
                this.surfaceTexture.setOnFrameAvailableListener(this.frameListener);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        super.surfaceDestroyed(surfaceHolder);
        // The camera is released whenever the surface goes away; the next onSurfaceChanged reopens
        // it through updateFrameSize.
        CameraController.release();
    }
}
