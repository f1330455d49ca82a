/*
 * Runs a runtime-permission flow for fragments that have a toolbar. checkPermissions narrows the
 * requested permissions to those not yet granted, then reports success at once, shows a rationale
 * dialog whose Continue button sends the system request, or requests directly. The system answer
 * arrives in onRequestPermissionsResult, which maps it onto one of three abstract callbacks that
 * subclasses implement. The not-granted list and the optional tag are shared between a check and
 * its later callbacks, so a new check overwrites the state of any pending one.
 */
package com.ixnonix.ihf.ui.base

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ixnonix.ihf.R
import com.ixnonix.ihf.utils.UiUtils

abstract class BasePermissionWithToolBarFragment : BaseToolBarFragment() {

    /**
     * Permissions from the latest check that were not held; the dialog buttons and both result
     * handlers read it.
     */
    private var notGrantedPermissions = arrayListOf<String>()

    //optional
    private var mPermissionsTag: String? = null

    companion object {
        /**
         * Request code that ties system results back to this fragment; both result handlers ignore
         * any other code.
         */
        private const val MY_PERMISSIONS_REQUEST = 1
    }

    protected fun checkPermissions(
        context: Context,
        tag: String? = null,
        message: String = "",
        vararg permissions: String
    ) {
        // An empty call is rejected with a plain Exception rather than being reported as granted.
        if (permissions.isEmpty()) {
            throw Exception("Check permission called without any permissions")
        }
        this.mPermissionsTag = tag
        // A fresh list, so entries from an earlier check are never requested again.
        this.notGrantedPermissions = arrayListOf()
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(
                    context,
                    it
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                notGrantedPermissions.add(it)
            }
        }
        // Example: asking for camera and location with only location held leaves a one-element
        // list and carries on; with both held, the granted callback fires at once with the tag or
        // permissions[0].
        if (notGrantedPermissions.isEmpty()) {
            onPermissionGranted(tag ?: permissions[0])
            return
        }
        // The dialog is shown if the system says any missing permission deserves an explanation;
        // otherwise the request goes straight out.
        if (shouldShowRationale(notGrantedPermissions))
            showCustomDialog(message)
        else
            requestPermissions(notGrantedPermissions.toTypedArray(), MY_PERMISSIONS_REQUEST)
    }

    /**
     * Above S_V2, that is from API 33 on, image access needs READ_MEDIA_IMAGES; older releases use
     * READ_EXTERNAL_STORAGE.
     */
    protected fun getReadStoragePermission() =
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

    /**
     * For this request code it re-checks the stored missing permissions and reports granted only
     * if all are now held; the superclass still receives every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var allPermissionsGranted = true
        if (requestCode == MY_PERMISSIONS_REQUEST) {
            notGrantedPermissions.forEach {
                if (!isPermissionGranted(it)) {
                    allPermissionsGranted = false
                    return@forEach
                }
            }
            if (allPermissionsGranted) {
                onPermissionGranted(mPermissionsTag ?: notGrantedPermissions[0])
            } else {
                onPermissionDenied(mPermissionsTag ?: notGrantedPermissions[0])
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        var neverAskAgainChecked = false
        var allPermissionsGranted = true
        when (requestCode) {
            MY_PERMISSIONS_REQUEST -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty()) {
                    // A cancelled request gives empty arrays and triggers no callback. A denial
                    // with no rationale left to show counts as never-ask-again, which wins over a
                    // plain denial.
                    grantResults.forEachIndexed { index, result ->
                        if (result == PackageManager.PERMISSION_DENIED) {
                            if (!shouldShowRequestPermissionRationale(permissions[index])
                            ) {
                                neverAskAgainChecked = true
                                allPermissionsGranted = false
                                return@forEachIndexed
                            }
                            allPermissionsGranted = false
                        }
                    }
                    // Example: results [GRANTED, DENIED] with a rationale still offered for the
                    // second lead to onPermissionDenied; with no rationale they lead to
                    // onNeverAskAgainChecked.
                    if (neverAskAgainChecked) {
                        onNeverAskAgainChecked(mPermissionsTag ?: permissions[0])
                    } else {
                        if (allPermissionsGranted) {
                            onPermissionGranted(mPermissionsTag ?: permissions[0])
                        } else {
                            onPermissionDenied(mPermissionsTag ?: permissions[0])
                        }
                    }
                }
            }
        }
    }

    private fun isPermissionGranted(permission: String) =
        ActivityCompat.checkSelfPermission(
            mContext, permission
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * True as soon as any permission in the list has a rationale to show; false for an empty list.
     */
    private fun shouldShowRationale(permissions: ArrayList<String>): Boolean {
        var shouldShow = false
        for (i in 0 until permissions.size) {
            if (shouldShowRequestPermissionRationale(permissions[i])) {
                shouldShow = true
                break
            }
        }
        return shouldShow
    }

    /**
     * Each callback gets the tag from the latest check, or a permission name when no tag was
     * given.
     */
    abstract fun onPermissionGranted(permission: String)
    abstract fun onPermissionDenied(permission: String)
    abstract fun onNeverAskAgainChecked(permission: String)

    /**
     * Continue sends the system request for the stored missing permissions; Cancel reports a
     * denial without asking the system.
     */
    private fun showCustomDialog(message: String) {
        UiUtils.showBasicDialog(
            mContext,
            null,
            message,
            getString(R.string._continue),
            getString(R.string.cancel),
            DialogInterface.OnClickListener { dialog, which ->
                onConfirmClicked(dialog, which)
            },
            DialogInterface.OnClickListener { dialog, which ->
                onCancelClicked(
                    dialog,
                    which
                )
            }
        )
    }

    private fun onCancelClicked(dialog: DialogInterface, which: Int) {
        onPermissionDenied(mPermissionsTag ?: notGrantedPermissions[0])
    }

    private fun onConfirmClicked(dialogInterface: DialogInterface, which: Int) {
        requestPermissions(notGrantedPermissions.toTypedArray(), MY_PERMISSIONS_REQUEST)
    }
}
