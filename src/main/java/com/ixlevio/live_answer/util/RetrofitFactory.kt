/*
 * Builds one shared Retrofit client and exposes one request method per service interface it
 * creates. The lazily created instance configures OkHttp with logging and timeouts, then creates
 * each service proxy once in init. Every public method follows the same path: call the service,
 * pass the response through HttpResultFunc, run the request on the IO scheduler, deliver results
 * on the Android main thread, and subscribe the caller's Observer. Eight of the ten methods also
 * bind the subscription to a LifecycleOwner through AutoDispose, while getWXLoginInfo and
 * getRankList subscribe directly.
 */
package com.ixlevio.live_answer.util

import android.arch.lifecycle.LifecycleOwner
import android.util.Log

import com.ixlevio.live_answer.base.HttpResultFunc
import com.ixlevio.live_answer.common.BaseConstant
import com.ixlevio.live_answer.bean.AnswerNewbean
import com.ixlevio.live_answer.bean.HomePageBean
import com.ixlevio.live_answer.bean.LoginInfoBean
import com.ixlevio.live_answer.bean.NewAnswerBean
import com.ixlevio.live_answer.bean.RankLIstBean
import com.ixlevio.live_answer.post.EndGamePost
import com.ixlevio.live_answer.post.NullPost
import com.ixlevio.live_answer.post.PhoneLoginPost
import com.ixlevio.live_answer.post.PushPost
import com.ixlevio.live_answer.post.QQPost
import com.ixlevio.live_answer.post.RegisterNewPost
import com.ixlevio.live_answer.post.SMSPost
import com.ixlevio.live_answer.service.AnswerHomePageService
import com.ixlevio.live_answer.service.EndGameService
import com.ixlevio.live_answer.service.NewAnswerService
import com.ixlevio.live_answer.service.PhoneLoginService
import com.ixlevio.live_answer.service.PushAnswerService
import com.ixlevio.live_answer.service.QQLoginService
import com.ixlevio.live_answer.service.RankListService
import com.ixlevio.live_answer.service.ResisterBySMSService
import com.ixlevio.live_answer.service.SendSMSService
import com.ixlevio.live_answer.service.WxLoginService
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

/**
 * The private constructor forces all access through instance, so the Retrofit and OkHttp setup
 * runs once per process.
 */
class RetrofitFactory private constructor() {
    /**
     * Assigned first in init, because every service proxy below is created from it.
     */
    private var retrofit: Retrofit

    /**
     * The service properties are var but only assigned in init; reassigning one would change what
     * the matching request method below calls.
     */
    var answerHomePageService: AnswerHomePageService

    var newAnswerService: NewAnswerService

    var phoneLoginService: PhoneLoginService

    var smsService: SendSMSService

    var pushAnswerService: PushAnswerService

    var endGameService: EndGameService

    var qqLoginService: QQLoginService

    var wxLoginService: WxLoginService

    var resisterBySMSService: ResisterBySMSService

    var rankListService: RankListService

    /**
     * Kotlin requires every non-null property to be assigned here. The Gson converter turns
     * response bodies into the bean types, and the RxJava2 adapter lets service methods return
     * Observables.
     */
    init {
        //retrofit初始化方法
        retrofit = Retrofit.Builder()
                .baseUrl(BaseConstant.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(initClient())
                .build()

        //获取首页数据service
        answerHomePageService = retrofit.create(AnswerHomePageService::class.java)

        //获取新题apiService
        newAnswerService = retrofit.create(NewAnswerService::class.java)

        //手机号登录验证apiService
        phoneLoginService = retrofit.create(PhoneLoginService::class.java)

        //获取验证码ApiService
        smsService = retrofit.create(SendSMSService::class.java)

        //上传答案apiService
        pushAnswerService = retrofit.create(PushAnswerService::class.java)

        //结束游戏apiService
        endGameService = retrofit.create(EndGameService::class.java)

        //qq登录服务apiService
        qqLoginService = retrofit.create(QQLoginService::class.java)

        //微信登录服务apiService
        wxLoginService = retrofit.create(WxLoginService::class.java)

        //短信验证码注册ApiService
        resisterBySMSService = retrofit.create(ResisterBySMSService::class.java)

        //获取排行榜数据ApiService
        rankListService = retrofit.create(RankListService::class.java)
    }

    companion object {
        /**
         * by lazy defaults to synchronized mode, so concurrent first access from several threads
         * still constructs only one factory.
         */
        val instance: RetrofitFactory by lazy {
            RetrofitFactory()
        }
    }

    /**
     * Both timeouts are 10 seconds. A connect that takes longer, or a wait of more than 10 seconds
     * between reads, fails the call, and the Rx chain delivers that failure to the subscriber's
     * onError.
     */
    private fun initClient(): OkHttpClient {
        return OkHttpClient.Builder()
                .addInterceptor(initLogInterceptor())
                //设置请求连接超时
                .connectTimeout(10, TimeUnit.SECONDS)
                //设置数据传输超时
                .readTimeout(10, TimeUnit.SECONDS)
                .build()
    }

    /**
     * 初始化log拦截器
     */
    private fun initLogInterceptor(): Interceptor {
        //Bug日志信息查询
        val logLevel = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            // The message parameter is nullable in this Logger signature, so a null prints as
            // "null" after the prefix. The tag "RetrofitLog" lets these lines be filtered in
            // logcat.
            override fun log(message: String?) {
                Log.d("RetrofitLog", "retrofitBack = " + message)
            }

        })
        // 只记录请求行与响应状态，不输出请求头和请求体（含令牌、验证码）
        logLevel.level = HttpLoggingInterceptor.Level.BASIC
        // The interceptor is added with addInterceptor as an application interceptor, so it logs
        // each call once rather than once per redirect or retry.
        return logLevel
    }

    /**
     * @function 获取首页数据
     * */
    fun getUserInfo(subscriber: Observer<HomePageBean>, owner: LifecycleOwner, headers: Map<String, String>) {
        // subscribeOn(io) runs the HTTP request off the main thread. unsubscribeOn(io) makes
        // disposal, which cancels the underlying call, happen on IO too. observeOn(mainThread)
        // delivers onNext and onError on the main thread, so the Observer may update views.
        val userObservable = answerHomePageService.getHomePage(headers)
                .map(HttpResultFunc<HomePageBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The end event comes from the owner's state at subscribe time: subscribing in onCreate
        // disposes in onDestroy, and subscribing in onResume disposes in onPause. On disposal the
        // HTTP call is cancelled and the Observer receives nothing more.
        val scope = AndroidLifecycleScopeProvider.from(owner)
        // Subscribing through the proxy returned by `as` is what ties the chain to the scope.
        // Calling subscribe on userObservable directly would bypass it.
        userObservable.`as`(AutoDispose.autoDisposable(scope))
                .subscribe(subscriber)
    }

    /**
     * @function 获取新题
     * */

    fun getNewAnswer(subscriber: Observer<NewAnswerBean>, owner: LifecycleOwner, headers: Map<String, String>, post: NullPost) {
        // Same pipeline as getUserInfo. The headers and the NullPost body go unchanged to the
        // service.
        val newAnswerObservable = newAnswerService.getNewAnswer(headers, post)
                .map(HttpResultFunc<NewAnswerBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val scope = AndroidLifecycleScopeProvider.from(owner)
        newAnswerObservable.`as`(AutoDispose.autoDisposable(scope))
                .subscribe(subscriber)
    }

    /**
     * @function 验证手机号登录
     * */
    fun phoneLogin(subscriber: Observer<LoginInfoBean>, owner: LifecycleOwner, post: PhoneLoginPost) {
        // No headers are sent here; the request carries only the post body.
        val userObservable = phoneLoginService.phoneLogin(post)
                .map(HttpResultFunc<LoginInfoBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val scope = AndroidLifecycleScopeProvider.from(owner)
        userObservable.`as`(AutoDispose.autoDisposable(scope))
                .subscribe(subscriber)
    }

    /**
     * @function  获取短信验证码
     * */
    fun sendSMS(subscriber: Observer<Any>, owner: LifecycleOwner, post: SMSPost) {
        // The result is typed as Any, so HttpResultFunc<Any> still unwraps the response but the
        // Observer gets an untyped payload.
        val objectObservable = smsService.sendSMS(post)
                .map(HttpResultFunc<Any>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val scope = AndroidLifecycleScopeProvider.from(owner)
        objectObservable.`as`(AutoDispose.autoDisposable(scope))
                .subscribe(subscriber)
    }

    /**
     * @function 提交答案
     * */

    fun pushAnswer(subscriber: Observer<AnswerNewbean>, owner: LifecycleOwner, headers: Map<String, String>, post: PushPost) {
        // pushAnswer and endGame both map their responses to AnswerNewbean, so one Observer type
        // can handle either.
        val nextQuestionObservable = pushAnswerService.pushAnswer(headers, post)
                .map(HttpResultFunc<AnswerNewbean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val scope = AndroidLifecycleScopeProvider.from(owner)
        nextQuestionObservable.`as`(AutoDispose.autoDisposable(scope))
                .subscribe(subscriber)
    }

    /**
     * @function 结束答题
     * */

    fun endGame(subscriber: Observer<AnswerNewbean>, owner: LifecycleOwner, headers: Map<String, String>, post: EndGamePost) {
        // Same lifecycle-bound pipeline, with headers and the EndGamePost body passed through.
        val endAnswerObservable = endGameService.endGame(headers, post)
                .map(HttpResultFunc<AnswerNewbean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val scope = AndroidLifecycleScopeProvider.from(owner)
        endAnswerObservable.`as`(AutoDispose.autoDisposable(scope))
                .subscribe(subscriber)
    }

    /**
     * @function 获取qq登录信息
     * */
    fun getQQLoginInfo(subscriber: Observer<LoginInfoBean>, owner: LifecycleOwner, post: QQPost) {
        // Same as phoneLogin apart from the service and body type: the body alone is sent, and the
        // subscription is bound to owner.
        val qqLoginObservable = qqLoginService.getQQLoginInfo(post)
                .map(HttpResultFunc<LoginInfoBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val scope = AndroidLifecycleScopeProvider.from(owner)
        qqLoginObservable.`as`(AutoDispose.autoDisposable(scope))
                .subscribe(subscriber)
    }

    /**
     * @function 获取微信登录信息
     * */
    fun getWXLoginInfo(subscriber: Observer<LoginInfoBean>, post: QQPost) {
        // With no LifecycleOwner, this subscription lasts until the response or error arrives or
        // the Observer disposes it itself. Results still arrive on the main thread. The body type
        // is QQPost.
        wxLoginService.getWxLoginInfo(post)
                .map(HttpResultFunc<LoginInfoBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }

    /**
     *@function 通过短信验证码注册
     * */
    fun registerBySMS(subscriber: Observer<LoginInfoBean>, owner: LifecycleOwner, post: RegisterNewPost) {
        // Uses the same body-only, lifecycle-bound pipeline as phoneLogin, and maps its response
        // to LoginInfoBean.
        val registerObservable = resisterBySMSService.registerBySMS(post)
                .map(HttpResultFunc<LoginInfoBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val scope = AndroidLifecycleScopeProvider.from(owner)
        // If owner is destroyed before the response arrives, the scope disposes the chain and the
        // call is cancelled.
        registerObservable.`as`(AutoDispose.autoDisposable(scope))
                .subscribe(subscriber)
    }

    /**
     *@function 获取排行榜数据
     * */
    fun getRankList(subscriber: Observer<RankLIstBean>, headers: Map<String, String>) {
        // Like getWXLoginInfo, this subscription is not bound to any lifecycle, and only the
        // headers are sent with the request.
        rankListService.getRankList(headers)
                .map(HttpResultFunc<RankLIstBean>())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }

}
