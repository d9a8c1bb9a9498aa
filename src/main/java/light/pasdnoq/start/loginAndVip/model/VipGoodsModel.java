/*
 * Plain data holder for one VIP product: app name, key, product key and name, original and current
 * price, and state, all Strings with unchecked getters and setters. The three constants hold the
 * Chinese labels for yearly, monthly and permanent membership, and nothing in this class ties them
 * to productName.
 */
package light.pasdnoq.start.loginAndVip.model;

public class VipGoodsModel {


    /**
     * 年度会员
     */
    public static final String YEAR_VIP = "年度会员";

    /**
     * 月度会员
     */
    public static final String MONTH_VIP = "月度会员";

    /**
     * 终身会员
     */
    public static final String FOREVER_VIP = "永久会员";
    private String appName;
    private String key;
    private String productKey;
    private String productName;
    /**
     * Both prices are Strings, so no number format or currency is enforced here; any arithmetic
     * needs the caller to parse them first.
     */
    private String productOriginalPrice;
    private String productPrice;
    /**
     * Stored as given; no set of allowed states is checked in this class.
     */
    private String productState;

    public String getAppName() {
        return appName;
    }

    public String getKey() {
        return key;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductState() {
        return productState;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOriginalPrice(String productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductState(String productState) {
        this.productState = productState;
    }
}
