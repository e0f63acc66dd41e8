package app.main.core.event;

/**
 * 请求刷新图形验证码
 */
public class ChangeVerifyCodeEvent {
}
