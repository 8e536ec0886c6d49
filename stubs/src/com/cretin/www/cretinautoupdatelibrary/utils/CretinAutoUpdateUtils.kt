// Stand-in for the update checker of CretinAutoUpdateLibrary (not served by any registry here).
package com.cretin.www.cretinautoupdatelibrary.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Asks the base URL, off the main thread, for the newest version ({"versionCode", "versionName",
 * "content"}) and shows a dialog when its versionCode is above the app's. An unreachable URL or a
 * version that is not newer is only logged. The stand-in always asks with GET and shows one kind
 * of dialog, whatever the request method and show type.
 */
class CretinAutoUpdateUtils private constructor(private val context: Context) {

    class Builder {
        internal var baseUrl = ""
        internal var ignoreThisVersion = false
        internal var showLog = false

        fun setBaseUrl(baseUrl: String) = apply { this.baseUrl = baseUrl }

        fun setIgnoreThisVersion(ignoreThisVersion: Boolean) = apply { this.ignoreThisVersion = ignoreThisVersion }

        fun setShowType(showType: Int) = this

        fun showLog(showLog: Boolean) = apply { this.showLog = showLog }

        fun setRequestMethod(requestMethod: Int) = this

        fun build() = this
    }

    private class UpdateInfo(val versionCode: Int, val versionName: String?, val content: String?)

    fun check() {
        val builder = config ?: return
        Thread {
            try {
                val request = Request.Builder().url(builder.baseUrl).build()
                val body = OkHttpClient().newCall(request).execute().body()?.string()
                val info = Gson().fromJson(body, UpdateInfo::class.java)
                val current = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
                val ignored = builder.ignoreThisVersion && ignoredVersion() == info.versionCode
                if (info.versionCode > current && !ignored) {
                    Handler(Looper.getMainLooper()).post { showDialog(builder, info) }
                } else {
                    log(builder, "no newer version than $current")
                }
            } catch (e: Exception) {
                // Unreachable, or not an answer of the expected form: the check ends quietly.
                log(builder, "update check failed: $e")
            }
        }.start()
    }

    private fun showDialog(builder: Builder, info: UpdateInfo) {
        if (context is Activity && context.isFinishing) return
        val dialog = AlertDialog.Builder(context)
            .setTitle("发现新版本 " + (info.versionName ?: info.versionCode))
            .setMessage(info.content)
            .setPositiveButton("知道了", null)
        if (builder.ignoreThisVersion) {
            dialog.setNeutralButton("忽略此版本") { _, _ ->
                preferences().edit().putInt("ignored", info.versionCode).apply()
            }
        }
        dialog.show()
    }

    private fun preferences() = context.getSharedPreferences("auto_update", Context.MODE_PRIVATE)

    private fun ignoredVersion() = preferences().getInt("ignored", -1)

    private fun log(builder: Builder, message: String) {
        if (builder.showLog) Log.d("CretinAutoUpdate", message)
    }

    companion object {
        private var config: Builder? = null

        fun init(builder: Builder) {
            config = builder
        }

        fun getInstance(context: Context) = CretinAutoUpdateUtils(context)
    }
}
