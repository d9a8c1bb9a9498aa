/*
 * A name and description pair; the no-argument constructor delegates with empty strings, so the
 * getters return null only if a setter was given null.
 */
package light.pasdnoq.start.entity;

/**
 * 硬件信息
 */
public final class HardwareInfo {
    private String name;
    private String desc;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public HardwareInfo(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public HardwareInfo() {
        this("", "");
    }
}
