package media.kit.core.camera.render;

// Stand-in for the media kit's GlFilter, which no registry serves: draws a texture through a
// shader, by default a light beauty filter (a blend with the neighbouring pixels, slightly
// brightened). Only the members MirrorView calls; the shader is built on the first draw, on the
// GL thread.

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

public class GlFilter {

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 vCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";

    private static final String BEAUTY_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "uniform vec2 uStep;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(uTexture, vCoord);\n"
            + "    vec3 blur = (texture2D(uTexture, vCoord + vec2(uStep.x, 0.0)).rgb\n"
            + "        + texture2D(uTexture, vCoord - vec2(uStep.x, 0.0)).rgb\n"
            + "        + texture2D(uTexture, vCoord + vec2(0.0, uStep.y)).rgb\n"
            + "        + texture2D(uTexture, vCoord - vec2(0.0, uStep.y)).rgb) * 0.25;\n"
            + "    gl_FragColor = vec4(min(mix(color.rgb, blur, 0.5) * 1.05, 1.0), color.a);\n"
            + "}\n";

    private final int textureTarget;
    private final String fragmentShader;
    protected final float[] textureMatrix = new float[16];
    protected int program;
    protected int viewWidth;
    protected int viewHeight;
    protected int inputWidth = 1;
    protected int inputHeight = 1;

    public GlFilter() {
        this(GLES20.GL_TEXTURE_2D, BEAUTY_SHADER);
    }

    GlFilter(int textureTarget, String fragmentShader) {
        this.textureTarget = textureTarget;
        this.fragmentShader = fragmentShader;
        Matrix.setIdentityM(textureMatrix, 0);
    }

    public void onViewSizeChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void onInputSizeChanged(int width, int height) {
        inputWidth = Math.max(width, 1);
        inputHeight = Math.max(height, 1);
    }

    /** Draws the texture over the current viewport with the given quad and texture coordinates. */
    public void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // A program of an earlier GL context (the surface was recreated) is gone: build anew.
        if (program == 0 || !GLES20.glIsProgram(program)) {
            buildProgram();
            if (program == 0) {
                return;
            }
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        vertexBuffer.position(0);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, textureMatrix, 0);
        // Missing in the drawer's shader: GL ignores location -1.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uStep"), 1.0f / inputWidth, 1.0f / inputHeight);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(textureTarget, 0);
    }

    /** Compiles and links this filter's shaders in the current GL context; 0 if that fails. */
    void buildProgram() {
        program = createProgram(VERTEX_SHADER, fragmentShader);
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
