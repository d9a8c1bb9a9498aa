/*
 * A LitePal-persisted software entry whose fields are all strings, including score and renqi, so
 * sorting or comparing them as numbers needs parsing first.
 */
package light.pasdnoq.start.entity;

import org.litepal.crud.LitePalSupport;

/**
 * 软件数据模型
 */
public class YouxiModel extends LitePalSupport {
    public String biaoqian;
    public String huamian;
    public String image;
    public String renqi;
    public String score;
    public String sysId;
    public String title;
    public String type;
    public String yunyingshang;
}
