/*
 * Retrofit interface that fetches home page data by GET, sending the caller's header map and
 * parsing the reply into HomePageBean.
 */
package com.ixlevio.live_answer.service

import com.ixlevio.live_answer.base.BaseHttpResult
import com.ixlevio.live_answer.bean.HomePageBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface AnswerHomePageService {
    @GET("/api/wenda/head_page")
    fun getHomePage(@HeaderMap headers: Map<String, String?>): Observable<BaseHttpResult<HomePageBean>>
}
