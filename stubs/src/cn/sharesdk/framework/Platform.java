// Stand-in for ShareSDK's sign-in service (not served by any registry here): a plain stand-in of
// the sign-in, which no one can be asked for here.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * A sign-in platform. authorize() reports onComplete off the main thread, with a PlatformDb whose
 * access token the stand-in makes once for this device.
 */
public class Platform {
    public static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return new PlatformDb(name);
    }

    public void authorize() {
        new Thread(() -> {
            if (listener != null) {
                listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<>());
            }
        }).start();
    }
}
