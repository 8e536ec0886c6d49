// Stand-in for ShareSDK's sign-in service (not served by any registry here).
package cn.sharesdk.framework;

/**
 * Hands out the sign-in platform of a name.
 */
public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
