/*
 * Retrofit interface that posts a RegisterNewPost to the register path, with no headers, and
 * returns the same LoginInfoBean result as the login services.
 */
package com.ixlevio.live_answer.service

import com.ixlevio.live_answer.base.BaseHttpResult
import com.ixlevio.live_answer.bean.LoginInfoBean
import com.ixlevio.live_answer.post.RegisterNewPost
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface ResisterBySMSService {
    @POST("/api/account/register")
    fun registerBySMS(@Body post: RegisterNewPost): Observable<BaseHttpResult<LoginInfoBean>>
}
