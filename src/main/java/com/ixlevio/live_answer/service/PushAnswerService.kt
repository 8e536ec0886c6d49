/*
 * Retrofit interface that posts a PushPost with the caller's headers to the answer path.
 */
package com.ixlevio.live_answer.service

import com.ixlevio.live_answer.base.BaseHttpResult
import com.ixlevio.live_answer.bean.AnswerNewbean
import com.ixlevio.live_answer.post.PushPost
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface PushAnswerService {
    /**
     * Its header values are typed non-null, unlike those of the home page, start and rank
     * services.
     */
    @POST("/api/wenda/question/answer")
    fun pushAnswer(@HeaderMap headers: Map<String, String>,
                   @Body post: PushPost
    ): Observable<BaseHttpResult<AnswerNewbean>>
}
