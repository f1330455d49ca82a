// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.OnFailureListener):
// called when a task failed.
package com.google.android.gms.tasks

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}
