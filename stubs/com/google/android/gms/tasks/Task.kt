// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Task): the result of an
// SDK call. Here every task is already complete when handed out, so listeners run at once.
package com.google.android.gms.tasks

abstract class Task<TResult> {
    abstract val isSuccessful: Boolean

    abstract val isCanceled: Boolean

    /** Throws a RuntimeException wrapping the failure when the task failed. */
    abstract val result: TResult?

    /** Throws the failure itself when it is of [exceptionType]. */
    abstract fun <X : Throwable> getResult(exceptionType: Class<X>): TResult?

    abstract val exception: Exception?

    abstract fun addOnCompleteListener(listener: OnCompleteListener<TResult>): Task<TResult>

    abstract fun addOnFailureListener(listener: OnFailureListener): Task<TResult>

    abstract fun addOnCanceledListener(listener: OnCanceledListener): Task<TResult>
}
