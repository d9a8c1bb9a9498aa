/*
 * A Serializable article record with public title, description, cover image and link fields, so it
 * can travel in an Intent or Bundle extra; the three-argument constructor leaves des null.
 */
package light.pasdnoq.start.entity;

import java.io.Serializable;

/**
 * 文章数据模型
 */
public class ArticleModel implements Serializable {
    //标题
    public String title;
    public String des;//描述
    public String img1;//主图封面
    public String url;//链接

    public ArticleModel(String title, String img1, String url) {
        this.title = title;
        this.img1 = img1;
        this.url = url;
    }

    public ArticleModel(String title, String des, String img1, String url) {
        this.title = title;
        this.des = des;
        this.img1 = img1;
        this.url = url;
    }
}
