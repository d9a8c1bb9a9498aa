/*
 * Plain public-field holder for the openid and access_token of the token reply.
 */
package light.pasdnoq.start.loginAndVip.wechatpay;

/**
 * 微信用授权码换来的access_token
 */
public class WechatLoginModel {
    public String openid;
    public String access_token;
}
