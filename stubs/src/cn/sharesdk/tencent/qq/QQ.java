// Stand-in for ShareSDK's QQ platform (not served by any registry here).
package cn.sharesdk.tencent.qq;

/**
 * The name of the QQ sign-in platform.
 */
public class QQ {
    public static final String NAME = "QQ";
}
