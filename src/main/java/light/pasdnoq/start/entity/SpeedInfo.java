/*
 * A Serializable pair of average and current speed values with getters and setters. Both default
 * to 0.0, and this class fixes no unit for them.
 */
package light.pasdnoq.start.entity;

import java.io.Serializable;

/**
 * 速度信息
 */
public final class SpeedInfo implements Serializable {

    private double aveSpeed;
    private double nowSpeed;

    public final double getAveSpeed() {
        return this.aveSpeed;
    }

    public final void setAveSpeed(double aveSpeed) {
        this.aveSpeed = aveSpeed;
    }

    public final double getNowSpeed() {
        return this.nowSpeed;
    }

    public final void setNowSpeed(double nowSpeed) {
        this.nowSpeed = nowSpeed;
    }
}
