package com.ixlevio.live_answer

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.util.Collections
import java.util.Enumeration

/**
 * The host's part for ARouter: on a device DexFile lists the app's classes, which ARouter scans
 * for its route tables. Here it lists the classes under com/alibaba/android/arouter/routes on the
 * class path (ARouter's own and the app's).
 */
@Implements(className = "dalvik.system.DexFile", isInAndroidSdk = false)
class ShadowDexFile {
    @Implementation
    protected fun __constructor__(fileName: String) {
    }

    @Implementation
    protected fun entries(): Enumeration<String> {
        val routes = "com/alibaba/android/arouter/routes"
        val names = javaClass.classLoader.getResources(routes).toList()
            .filter { it.protocol == "file" }
            .flatMap { File(it.toURI()).list()!!.toList() }
            .filter { it.endsWith(".class") }
            .map { routes.replace('/', '.') + "." + it.removeSuffix(".class") }
        return Collections.enumeration(names)
    }

    @Implementation
    protected fun close() {
    }
}
