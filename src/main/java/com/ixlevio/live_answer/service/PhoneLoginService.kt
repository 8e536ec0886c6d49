/*
 * Retrofit interface that posts a PhoneLoginPost to the login path and returns the LoginInfoBean
 * result; unlike the question services, it sends no header map.
 */
package com.ixlevio.live_answer.service

import com.ixlevio.live_answer.base.BaseHttpResult
import com.ixlevio.live_answer.bean.LoginInfoBean
import com.ixlevio.live_answer.post.PhoneLoginPost
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface PhoneLoginService {
    @POST("/api/account/login")
    fun phoneLogin(@Body post: PhoneLoginPost): Observable<BaseHttpResult<LoginInfoBean>>
}
