// Stand-in app server: the app/net endpoints. No job calls them at run time (changePassword is in AccountRoutes); their tests record what arrives.
package stub.server;

public final class NetRoutes {
    public static void register(AppServer s) {
    }
}
