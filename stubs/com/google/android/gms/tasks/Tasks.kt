// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Tasks): makes tasks that
// are already finished, with a result or a failure. No task here is ever cancelled.
package com.google.android.gms.tasks

object Tasks {
    @JvmStatic
    fun <TResult> forResult(result: TResult?): Task<TResult> = CompletedTask(result, null)

    @JvmStatic
    fun <TResult> forException(exception: Exception): Task<TResult> = CompletedTask(null, exception)

    private class CompletedTask<TResult>(
        private val value: TResult?,
        override val exception: Exception?
    ) : Task<TResult>() {
        override val isSuccessful: Boolean get() = exception == null

        override val isCanceled: Boolean get() = false

        override val result: TResult?
            get() = exception?.let { throw RuntimeException(it) } ?: value

        override fun <X : Throwable> getResult(exceptionType: Class<X>): TResult? {
            exception?.let { if (exceptionType.isInstance(it)) throw exceptionType.cast(it)!! }
            return result
        }

        // Calls the listener at once on the calling thread; Play services posts it to the main
        // thread instead, even when already finished.
        override fun addOnCompleteListener(listener: OnCompleteListener<TResult>) =
            apply { listener.onComplete(this) }

        override fun addOnFailureListener(listener: OnFailureListener) =
            apply { exception?.let { listener.onFailure(it) } }

        override fun addOnCanceledListener(listener: OnCanceledListener) = this
    }
}
