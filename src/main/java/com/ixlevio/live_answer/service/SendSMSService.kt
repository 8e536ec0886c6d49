/*
 * Retrofit interface that posts an SMSPost to the SMS path; the payload type of its result is left
 * as Any.
 */
package com.ixlevio.live_answer.service

import com.ixlevio.live_answer.base.BaseHttpResult
import com.ixlevio.live_answer.post.SMSPost
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface SendSMSService {
    @POST("/api/account/mobile_sms")
    fun sendSMS(@Body post: SMSPost): Observable<BaseHttpResult<Any>>
}
