package lib.app.base.event.avatar;

/**
 * 当前用户头像已更换
 */
public class UserAvatarChangedEvent {
}
