/*
 * An avatar entry that can point to a bundled resource through resId or to an image through imgid
 * and thumb, with isEmotion as a flag. It is Serializable so it can be passed between screens, and
 * getImgName derives a png file name from it.
 */
package light.pasdnoq.start.entity;

import java.io.Serializable;

/**
 * 头像
 */
public final class HeadImgEntity implements Serializable {
    private boolean isEmotion;
    private String imgid = "";
    private int resId;
    private String thumb = "";

    public final String getImgid() {
        return imgid;
    }

    public final void setImgid(String imgid) {
        this.imgid = imgid;
    }

    public final boolean isEmotion() {
        return isEmotion;
    }

    public final void setEmotion(boolean isEmotion) {
        this.isEmotion = isEmotion;
    }

    public final int getResId() {
        return resId;
    }

    public final void setResId(int resId) {
        this.resId = resId;
    }

    //有imgid时用imgid命名，否则用资源id命名
    public final String getImgName() {
        String imgName;
        // A non-empty imgid wins, so "h12" gives "h12.png"; a null or empty imgid falls back to
        // resId, so an unset resId gives "0.png".
        if (imgid != null && imgid.length() != 0) {
            imgName = String.format("%s.png", imgid);
        } else {
            imgName = String.format("%d.png", resId);
        }

        return imgName;
    }

    public final String getThumb() {
        return thumb;
    }

    public final void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
