/*
 * Returns the user held by UserStore's singleton, typed as Object.
 */
package framework.app.data.session;

import lib.common.account.UserStore;

public class SessionManager {
    public static Object getSessionData() {
        return UserStore.getInstance().getUser();
    }
}
