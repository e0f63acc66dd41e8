// Stand-in for MobLink's scene: the page path and parameters a link opens the app with.
package com.mob.moblink;

import java.util.HashMap;

public class Scene {
    public String path;
    public HashMap<String, Object> params;
}
