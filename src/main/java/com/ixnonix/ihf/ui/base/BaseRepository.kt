/*
 * Base for data repositories: turns blocking callables into lazy RxJava sources and makes
 * subclasses cancel their own calls.
 */
package com.ixnonix.ihf.ui.base

import android.content.Context
import com.ixnonix.ihf.utils.Utils
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.Callable

abstract class BaseRepository {


    protected fun isConnected(context: Context): Boolean {
        return Utils.checkConnection(context)
    }

    @Throws(Exception::class)
    fun <T> createSingle(callable: Callable<T>): Single<T> {
        // The callable runs only on subscription, on the caller's scheduler; a thrown exception
        // becomes an error signal.
        return Single.fromCallable(callable)
    }

    @Throws(Exception::class)
    protected fun <T> createObservable(callable: Callable<T>): Observable<T> {
        return Observable.fromCallable(callable)
    }

    abstract fun cancelAPIs()


}
