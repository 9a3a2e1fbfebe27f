/*
 * Looks up resource ids by name through Resources.getIdentifier in ExApplication's package. Each
 * public getter fixes the resource type, and getRString then loads the text.
 */
package com.dalranix.core.util;

import com.dalranix.core.ExApplication;

/**
 * Resource ids by name, in the running app's package.
 */
public class RUtils {

    private static int getId(String name, String type) {
        ExApplication app = ExApplication.get();
        // getIdentifier returns 0 when no resource has this name and type.
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    public static int getRLayoutID(String name) {
        return getId(name, "layout");
    }

    public static int getRID(String name) {
        return getId(name, "id");
    }

    public static int getRStringID(String name) {
        return getId(name, "string");
    }

    public static int getRDrawableID(String name) {
        return getId(name, "drawable");
    }

    public static int getRAnimID(String name) {
        return getId(name, "anim");
    }

    public static int getRMenuID(String name) {
        return getId(name, "menu");
    }

    public static String getRString(String name) {
        // With an unknown name the id is 0, and getString throws Resources.NotFoundException.
        return ExApplication.get().getString(getRStringID(name));
    }
}
