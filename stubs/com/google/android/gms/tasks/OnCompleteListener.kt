// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.OnCompleteListener):
// called once a task has finished, whether it succeeded or failed.
package com.google.android.gms.tasks

fun interface OnCompleteListener<TResult> {
    fun onComplete(task: Task<TResult>)
}
