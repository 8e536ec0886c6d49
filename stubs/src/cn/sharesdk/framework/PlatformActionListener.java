// Stand-in for ShareSDK's sign-in service (not served by any registry here).
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Receives the result of Platform.authorize().
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
