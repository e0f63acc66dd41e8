package core.app.base.event;

/**
 * 日/夜间模式切换后在总线上发出, 各页面据此刷新遮罩颜色.
 */
public class MaskColorEvent {
}
