/*
 * Read-only holder for the account API's reply: code, msg and obj have getters and no setters.
 */
package light.pasdnoq.start.loginAndVip.model;

/**
 * 账号接口的返回：code为200表示成功，1表示账号已存在；obj为用户信息
 */
public class ApiModel {
    private int code;
    private String msg;
    private User obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getObj() {
        return obj;
    }
}
