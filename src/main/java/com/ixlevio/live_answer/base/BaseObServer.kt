/*
 * An Observer whose callbacks all do nothing. Subclasses override only the events they need;
 * otherwise errors are silently dropped.
 */
package com.ixlevio.live_answer.base

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

//open 子类可以重写
open class BaseObServer<T> : Observer<T> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
    }

    override fun onError(e: Throwable) {
    }



}
