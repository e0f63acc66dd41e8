package app.client.core.event;

/**
 * 账号已退出(注销)时在总线上发出.
 */
public class LogoutEvent {
}
