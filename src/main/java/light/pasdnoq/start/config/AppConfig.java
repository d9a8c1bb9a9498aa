package light.pasdnoq.start.config;

/**
 * 应用配置
 */
public class AppConfig {
    //客服QQ
    public static final String customerServiceQq = "YOUR_CUSTOMER_SERVICE_QQ";
}
