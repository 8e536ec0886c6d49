// Stand-in for ShareSDK's sign-in service (not served by any registry here).
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobSDK;

import java.util.UUID;

/**
 * The data a platform keeps for this device: its access token, made once and then kept.
 */
public class PlatformDb {
    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getToken() {
        SharedPreferences preferences = MobSDK.getContext().getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
        String key = platformName + "_token";
        String token = preferences.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(key, token).apply();
        }
        return token;
    }
}
