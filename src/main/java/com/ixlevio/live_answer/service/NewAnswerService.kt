/*
 * Retrofit interface whose one call sends the caller's headers with a NullPost body and parses the
 * reply into a NewAnswerBean wrapped in BaseHttpResult.
 */
package com.ixlevio.live_answer.service

import com.ixlevio.live_answer.base.BaseHttpResult
import com.ixlevio.live_answer.bean.NewAnswerBean
import com.ixlevio.live_answer.post.NullPost
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Starts a question round; this posts to the start path.
 */
interface NewAnswerService {
    @POST("/api/wenda/question/start")
    fun getNewAnswer(@HeaderMap headers: Map<String, String?>,
                     @Body post: NullPost
    ): Observable<BaseHttpResult<NewAnswerBean>>
}
