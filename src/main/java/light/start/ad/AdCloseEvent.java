package light.start.ad;

/**
 * 全屏视频广告关闭或未展示时发出的事件
 */
public class AdCloseEvent {
}
