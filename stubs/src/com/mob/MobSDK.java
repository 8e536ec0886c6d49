// Stand-in for MobSDK, the base of ShareSDK's sign-in service (not served by any registry here).
package com.mob;

import android.content.Context;

/**
 * Keeps the application context that the ShareSDK stand-in stores its data under.
 */
public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
