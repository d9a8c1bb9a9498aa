package light.start.ad;

/**
 * 插屏广告未加载时发出的事件
 */
public class AdDialogCloseEvent {
}
