// Stand-in for the channel reader com.leon.channel (not served by any registry here).
package com.leon.channel.helper;

import android.content.Context;

/**
 * Reads the distribution channel that a packaged app carries. A build made here carries none, so
 * the answer is always null.
 */
public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return null;
    }
}
