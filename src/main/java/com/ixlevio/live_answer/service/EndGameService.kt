/*
 * Retrofit interface that posts an EndGamePost, with the caller's headers, to the question end
 * path.
 */
package com.ixlevio.live_answer.service

import com.ixlevio.live_answer.base.BaseHttpResult
import com.ixlevio.live_answer.bean.AnswerNewbean
import com.ixlevio.live_answer.post.EndGamePost
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface EndGameService {
    /**
     * The reply parses into the same AnswerNewbean wrapper that PushAnswerService returns.
     */
    @POST("/api/wenda/question/end")
    fun endGame(@HeaderMap headers: Map<String,String>,
                @Body post: EndGamePost
    ): Observable<BaseHttpResult<AnswerNewbean>>
}
