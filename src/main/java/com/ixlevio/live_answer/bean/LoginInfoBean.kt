/*
 * Wraps one User; data class equality compares only that user.
 */
package com.ixlevio.live_answer.bean

data class LoginInfoBean(
    val user: User
)
