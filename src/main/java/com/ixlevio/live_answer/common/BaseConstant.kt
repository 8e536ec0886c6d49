package com.ixlevio.live_answer.common

/**
 * Retrofit requires a base URL that ends in "/". The service paths start with "/", so they resolve
 * from the host root.
 */
class BaseConstant{

    companion object {
        const val BASEURL="https://api.liveanswer.example/"

    }
}
