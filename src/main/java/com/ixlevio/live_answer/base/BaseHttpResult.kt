package com.ixlevio.live_answer.base

/**
 * The server's reply envelope. data holds the result when success is true; otherwise msg and
 * error_code tell why the call failed, and HttpResultFunc turns them into "msg:error_code".
 */
data class BaseHttpResult<T>(
    val success: Boolean,
    val msg: String,
    val error_code: Int,
    val data: T
)
