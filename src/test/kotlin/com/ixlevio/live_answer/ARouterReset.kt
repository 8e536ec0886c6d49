package com.ixlevio.live_answer

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * ARouter keeps its routes and its "initialised" flags in statics, which outlive a test in
 * Robolectric's reused sandbox: they are reset before each test's application starts.
 */
class ARouterReset : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        for (name in listOf("launcher.ARouter", "launcher._ARouter")) {
            Class.forName("com.alibaba.android.arouter.$name").getDeclaredField("hasInit")
                .apply { isAccessible = true }.setBoolean(null, false)
        }
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear")
            .apply { isAccessible = true }.invoke(null)
    }
}
