/*
 * Retrofit interface that posts a QQPost to the QQ login path without headers and returns the
 * LoginInfoBean result.
 */
package com.ixlevio.live_answer.service

import com.ixlevio.live_answer.base.BaseHttpResult
import com.ixlevio.live_answer.bean.LoginInfoBean
import com.ixlevio.live_answer.post.QQPost
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface QQLoginService {
    @POST("/api/account/qq_login")
    fun getQQLoginInfo(@Body post: QQPost): Observable<BaseHttpResult<LoginInfoBean>>
}
