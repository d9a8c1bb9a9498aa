/*
 * Holds the server base address and the relative endpoint paths for login, config and VIP price
 * lookup, VIP and password updates, registration and account deletion. The base ends with a slash
 * and no path starts with one, so plain concatenation gives a full address.
 */
package light.pasdnoq.start.entity;

/**
 * 接口地址配置
 */
public class ApiConfig {
    public static final String baseUrl = "https://203.0.113.10/m/";

    //登录
    public static final String login = "api/dologin";
    //通过key查询配置
    public static final String queryConfigByKey = "api/queryConfigByKey";
    //查询VIP价格
    public static final String queryVipPriceByKey = "api/queryVipPriceByKey";
    //修改VIP
    public static final String modifyVip = "api/updateVip";
    //修改密码
    public static final String modifyPw = "api/updatePsw";
    //注册
    public static final String register = "api/doRegister";
    //注销账户
    public static final String delAccount = "api/delAccount";
}
