// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.OnCanceledListener):
// called when a task was cancelled, which never happens with these stand-ins.
package com.google.android.gms.tasks

fun interface OnCanceledListener {
    fun onCanceled()
}
