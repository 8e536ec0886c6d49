/*
 * Retrofit interface for the wechat login path; it reuses QQPost as the request body, sends no
 * headers and returns the LoginInfoBean result.
 */
package com.ixlevio.live_answer.service

import com.ixlevio.live_answer.base.BaseHttpResult
import com.ixlevio.live_answer.bean.LoginInfoBean
import com.ixlevio.live_answer.post.QQPost
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface WxLoginService {
    @POST("/api/account/wechat_login")
    fun getWxLoginInfo(@Body post: QQPost): Observable<BaseHttpResult<LoginInfoBean>>
}
