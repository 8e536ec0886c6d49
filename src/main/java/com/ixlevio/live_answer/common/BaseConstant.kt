package com.ixlevio.live_answer.common

/**
 * Retrofit requires a base URL that ends in "/". The service paths start with "/", so they resolve
 * from the host root. The JVM system property liveanswer.baseurl, when set, replaces the default
 * host (the start and the tests point it at a server on this machine).
 */
class BaseConstant{

    companion object {
        val BASEURL: String = System.getProperty("liveanswer.baseurl", "https://api.liveanswer.example/")

    }
}
