// Stand-in app server: joins the endpoints of each part of the app to the server.
package stub.server;

final class Routes {
    static void registerAll(AppServer s) {
        StartRoutes.register(s);
        RegistRoutes.register(s);
        AccountRoutes.register(s);
        PaiRoutes.register(s);
        UploadRoutes.register(s);
        ChatRoutes.register(s);
        NetRoutes.register(s);
    }
}
