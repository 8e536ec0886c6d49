/*
 * Unwraps a server response to its data. When success is false it throws, so the failure goes down
 * the stream's error path.
 */
package com.ixlevio.live_answer.base

import io.reactivex.functions.Function

// 取出结果中的数据，失败时抛出异常
class HttpResultFunc<T> :Function<BaseHttpResult<T>,T>{
    override fun apply(t: BaseHttpResult<T>): T {
        //服务器状态码有错误
        if (t.success == false){
            throw IllegalArgumentException(t.msg + ":" +t.error_code)
        }
        return t.data
    }

}
