/*
 * Extension that runs an Observable on the io scheduler and hands its results to the observer on
 * the Android main thread.
 */
package com.ixlevio.live_answer.common

import android.arch.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 公用的 扩展函数
 */
 fun <T : Any> Observable<T>.execute(observer: Observer<T>, owner: LifecycleOwner) {
    // AutoDispose disposes the subscription when the owner's lifecycle reaches its matching end
    // event.
    this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
            .subscribe(observer)
}
