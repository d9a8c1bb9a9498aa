package lib.mirror.core.render.filter;

// Stand-in for the mirror library's FilterConfig, which no registry serves: the filter MirrorView
// applies when checkGLError() is called.

public class FilterConfig {

    /** 0 draws the camera as it is, 5 through the beauty filter. */
    public static int filterType = 0;
}
