/*
 * Password recovery is offered only when the stored user has a non-empty phone; starting it opens
 * the host-relative page user/find-password through JumpUtils.
 */
package app.client.core.util;

import android.content.Context;

import com.melvaren.net.R;

import app.common.util.StringUtils;
import lib.app.core.util.JumpUtils;
import lib.common.account.user.UserDataUtils;

/**
 * 找回密码: 通过绑定的手机号找回, 未绑定手机号时不提供.
 */
public class LoginHelper {

    public static boolean canFindPassword(Context context) {
        return !StringUtils.isEmpty(UserDataUtils.getInstance().getPhone());
    }

    public static void startFindPassword(Context context) {
        JumpUtils.jumpByDirect(context, context.getString(R.string.host) + "user/find-password", null);
    }
}
