/*
 * Maps names chosen by the caller to SoundPool sound ids and plays them by name. The setters
 * return this, so loads chain, and setRingtoneType must run before loadDefault to change which
 * default sound is loaded.
 */
package com.ixlevio.live_answer.util

import android.content.Context
import android.media.RingtoneManager
import android.media.SoundPool
import com.blankj.utilcode.util.LogUtils
import java.io.IOException

/**
 * A SoundPool that plays short sounds by name: the system's default sound of the ringtone type
 * ("default") and raw resources loaded under names of the caller's choosing.
 */
class SoundPoolHelper(maxStream: Int, streamType: Int) {
    private val soundPool = SoundPool(maxStream, streamType, 0)
    private val sounds = HashMap<String, Int>()
    private var ringtoneType = RingtoneManager.TYPE_NOTIFICATION

    fun setRingtoneType(type: Int): SoundPoolHelper {
        ringtoneType = type
        return this
    }

    fun loadDefault(context: Context): SoundPoolHelper {
        // With no default sound for the type, "default" is never stored, and a later
        // play("default") does nothing.
        val uri = RingtoneManager.getActualDefaultRingtoneUri(context, ringtoneType) ?: return this
        try {
            context.contentResolver.openAssetFileDescriptor(uri, "r")?.use {
                sounds["default"] = soundPool.load(it, 1)
            }
        } catch (e: IOException) {
            // An IO failure is only logged; the helper returns as if nothing was loaded.
            LogUtils.d(e.localizedMessage)
        }
        return this
    }

    fun load(context: Context, name: String, rawRes: Int): SoundPoolHelper {
        // Loading a name again replaces its id in the map; the earlier sound stays loaded in the
        // pool.
        sounds[name] = soundPool.load(context, rawRes, 1)
        return this
    }

    fun play(name: String, loop: Boolean) {
        val soundId = sounds[name] ?: return
        // Loop -1 repeats until stopped and 0 plays once, at full volume on both channels,
        // priority 1, normal rate.
        soundPool.play(soundId, 1f, 1f, 1, if (loop) -1 else 0, 1f)
    }

    fun release() {
        soundPool.release()
    }
}
