/*
 * A mutable download progress snapshot with total bytes, finished bytes and speed; the byte counts
 * are int, so they top out just above 2 GB.
 */
package light.pasdnoq.start.entity;

/**
 * 下载进度信息
 */
public class Info {
    public int totalByte;
    public int hadfinishByte;
    public double speed;
}
