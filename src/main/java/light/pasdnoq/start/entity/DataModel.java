/*
 * A LitePal-persisted record holding one image and one title as public strings.
 */
package light.pasdnoq.start.entity;

import org.litepal.crud.LitePalSupport;

/**
 * 数据模型
 */
public class DataModel extends LitePalSupport {
    public String image;
    public String title;
}
