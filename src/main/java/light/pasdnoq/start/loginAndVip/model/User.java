/*
 * Mutable account record holding credentials, VIP status, verification flags, contact details and
 * order data, each reached through a matching getter and setter that does no checking.
 * ChangePasswordActivity reads username from the current user to build its password update
 * request. After a successful change it saves the User returned by the server, with the hashed new
 * password put into it.
 */
package light.pasdnoq.start.loginAndVip.model;

public class User {

    /**
     * Sent as the username form field of the api/updatePsw request, so the current user needs it
     * set before a password change.
     */
    private String username;//用户名
    /**
     * After a successful password change this holds the PasswordHasher.hash output rather than the
     * typed text, because ChangePasswordActivity stores the hashed value here before saving.
     */
    private String password;//密码
    private String nickName;//昵称
    /**
     * Held as an int, while the other status fields here are Strings, apart from openVipFaild,
     * which is a boolean.
     */
    private int isVip;
    /**
     * Kept as raw text; nothing in this class parses or compares the deadline, and vipDay is
     * likewise a String.
     */
    private String vipDeadline;//vip过期时间
    private String state;//状态
    private String appid;
    private String isOldUser;// 是否是老用户
    private String vipDay;//vip天数
    private String createDate;//创建日期
    private String updateDate;//最新修改时间
    /**
     * Both verification flags are Strings, so no boolean conversion happens here and callers
     * decide how to read them.
     */
    private String emailVerified;//邮箱是否认证
    private String mobilePhoneNumberVerified;//手机是否认证

    private String email;// 邮箱
    private String mobilePhoneNumber;// 手机号

    private String remark;//备注
    private String orderNo;// 订单号
    private String vipType;//vip类型
    private String fromType;//app的来源
    private String loginType;// 登录类型

    /**
     * Reads openVipFaild, which is declared further down; it stays false, the default for a
     * boolean field, until setOpenVipFaild is called.
     */
    public boolean isOpenVipFaild() {
        return openVipFaild;
    }

    public void setOpenVipFaild(boolean openVipFaild) {
        this.openVipFaild = openVipFaild;
    }

    private boolean openVipFaild;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {

        this.vipType = vipType;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getVipDeadline() {
        return vipDeadline;
    }

    public void setVipDeadline(String vipDeadline) {
        this.vipDeadline = vipDeadline;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getIsOldUser() {
        return isOldUser;
    }

    public void setIsOldUser(String isOldUser) {
        this.isOldUser = isOldUser;
    }

    public String getVipDay() {
        return vipDay;
    }

    public void setVipDay(String vipDay) {
        this.vipDay = vipDay;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getMobilePhoneNumberVerified() {
        return mobilePhoneNumberVerified;
    }

    public void setMobilePhoneNumberVerified(String mobilePhoneNumberVerified) {
        this.mobilePhoneNumberVerified = mobilePhoneNumberVerified;
    }
}
