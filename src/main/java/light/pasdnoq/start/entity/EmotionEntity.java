/*
 * An emotion entry holding uid, image address and format, all defaulting to empty strings.
 * getImgName builds a local file name from uid and format.
 */
package light.pasdnoq.start.entity;

/**
 * 表情
 */
public final class EmotionEntity {
    private String uid = "";
    private String big_url = "";
    private String format = "";

    public final String getBig_url() {
        return big_url;
    }

    public final void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public final String getFormat() {
        return format;
    }

    public final void setFormat(String format) {
        this.format = format;
    }

    //按图片格式拼接文件名
    public final String getImgName() {
        String imgName;
        // Checks run in the order gif, jpg, jpeg, and anything else gives png; for example uid
        // "e7" with format "image/jpeg" gives "e7.jpg", and a null or "webp" format gives
        // "e7.png".
        if (format != null && format.contains("gif")) {
            imgName = String.format("%s.gif", uid);
        } else if (format != null && format.contains("jpg")) {
            imgName = String.format("%s.jpg", uid);
        } else if (format != null && format.contains("jpeg")) {
            imgName = String.format("%s.jpg", uid);
        } else {
            imgName = String.format("%s.png", uid);
        }

        return imgName;
    }

    public final String getUid() {
        return uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }
}
