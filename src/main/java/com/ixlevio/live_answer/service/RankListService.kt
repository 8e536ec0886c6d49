/*
 * Retrofit interface that fetches the rank list by GET with the caller's headers.
 */
package com.ixlevio.live_answer.service

import com.ixlevio.live_answer.base.BaseHttpResult
import com.ixlevio.live_answer.bean.RankLIstBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface RankListService {
    /**
     * Kotlin calls that omit rankType send rank_type=APP as the query parameter.
     */
    @GET("/api/wenda/ranks")
    fun getRankList(@HeaderMap headers: Map<String, String?>,
                    @Query("rank_type")  rankType: String="APP"): Observable<BaseHttpResult<RankLIstBean>>
}
