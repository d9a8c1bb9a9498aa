/*
 * Plain data holder for an ad-configuration reply: a result code, a message, a closeAd value, a
 * vacation value and a string-to-string map, each with a getter and setter and no checks.
 */
package light.pasdnoq.start.loginAndVip.model;

import java.util.Map;

public class AdConfigModel {

    /**
     * Named values for code; nothing in this class compares code against them, so callers do that
     * themselves.
     */
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;

    private int closeAd;
    private int code;
    private int vacation;
    private String msg;
    /**
     * May be null if never set; getObj returns the same map reference that setObj stored.
     */
    private Map<String,String> obj;

    public int getCloseAd() {
        return closeAd;
    }

    public int getCode() {
        return code;
    }

    public int getVacation() {
        return vacation;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }
}
