/*
 * Plain public-field holder for the user-info reply: errcode, openid and nickname.
 */
package light.pasdnoq.start.loginAndVip.wechatpay;

/**
 * 微信用户信息；出错时errcode不为空
 */
public class WechatUserInfo {
    public String errcode;
    public String openid;
    public String nickname;
}
