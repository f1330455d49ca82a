package com.ixnonix.ihf.ui.base

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.ixnonix.ihf.R
import com.ixnonix.ihf.utils.UiUtils

/**
 * Runtime permission flow for screens without the toolbar base: every outcome of checkPermissions
 * is reported through exactly one of the three abstract callbacks, keyed by the caller's tag or,
 * without one, by the first permission name. The toolbar is handed to the host through
 * BaseToolBarFragment.OnFragmentInteractionListener, like the toolbar fragments do.
 */
abstract class BasePermissionsFragment : BaseFragment() {

    /**
     * Set only while attached to a host that implements the listener; otherwise setToolBar does
     * nothing.
     */
    private var fragmentInteraction: BaseToolBarFragment.OnFragmentInteractionListener? = null

    /**
     * Holds only the permissions still missing from the latest checkPermissions call; the dialog
     * buttons read it later, so it must not be cleared between request and result.
     */
    private var notGrantedPermissions = arrayListOf<String>()

    //optional
    private var mPermissionsTag: String? = null

    companion object {
        /**
         * Single request code shared by all requests from this fragment, so only one request can
         * be told apart at a time.
         */
        private const val MY_PERMISSIONS_REQUEST = 1
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseToolBarFragment.OnFragmentInteractionListener) {
            fragmentInteraction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the detached host is no longer held or called.
        fragmentInteraction = null
    }

    /**
     * backIcon -1 and an empty title are passed to the host unchanged; what they mean is decided
     * there.
     */
    fun setToolBar(
        toolBar: Toolbar,
        isBackVisible: Boolean = false,
        backIcon: Int = -1,
        title: String = ""
    ) {
        fragmentInteraction?.setToolBar(toolBar, isBackVisible, backIcon, title)
    }

    /**
     * The context captured by BaseFragment once the activity is created; reading it earlier
     * throws like mContext itself. The JVM name differs only to stay clear of the property getter.
     */
    @JvmName("getPermissionsContext")
    protected fun getMContext(): Context = mContext

    /**
     * Above S_V2 means API 33 and later, where images are read through READ_MEDIA_IMAGES instead
     * of READ_EXTERNAL_STORAGE.
     */
    protected fun getReadStoragePermission() =
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

    /**
     * tag is the key handed to the callbacks; message is shown only when a rationale is needed.
     * Permissions already held are never requested again.
     */
    protected fun checkPermissions(
        context: Context,
        tag: String? = null,
        message: String = "",
        vararg permissions: String
    ) {
        // An empty call would have no permission to report back, since the fallback key is
        // permissions[0].
        if (permissions.isEmpty()) {
            throw Exception("Check permission called without any permissions")
        }
        // Stored because onRequestPermissionsResult and the dialog buttons run after this call has
        // returned.
        this.mPermissionsTag = tag ?: permissions[0]
        // Reset so results from an earlier call are not asked for again.
        this.notGrantedPermissions = arrayListOf()
        // Example: asked for camera and storage with camera already granted, only storage is
        // requested.
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
                notGrantedPermissions.add(it)
            }
        }
        if (notGrantedPermissions.isEmpty()) {
            // Nothing to request, so success is reported at once without any system prompt.
            onPermissionGranted(tag ?: permissions[0])
            return
        }
        // If any missing permission needs a rationale, the message dialog is shown first and the
        // request is sent only after Continue.
        if (shouldShowRationale(notGrantedPermissions))
            showCustomDialog(message)
        else
            requestPermissions(notGrantedPermissions.toTypedArray(), MY_PERMISSIONS_REQUEST)
    }

    /**
     * Runs onGranted at once when storage writes need no grant (Android 10 and later write
     * downloads through DownloadManager) or the grant is already held. Otherwise it asks for
     * WRITE_EXTERNAL_STORAGE without a tag, so the outcome reaches the callbacks keyed by that
     * permission name and onPermissionGranted has to start the same work.
     */
    protected fun checkWritePermission(onGranted: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            onGranted()
        } else {
            checkPermissions(
                mContext,
                null,
                getString(R.string.appRequestPermissionDownloadMessage),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Both flags start in the all-granted state, so a result with no denial needs no further
        // pass.
        var neverAskAgainChecked = false
        var allPermissionsGranted = true
        when (requestCode) {
            // Fragment.requestPermissions delivers its result here. A cancelled request gives
            // empty arrays, and then no callback runs at all.
            MY_PERMISSIONS_REQUEST -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty()) {
                    // One denied permission with no rationale means "don't ask again" was chosen,
                    // and that outcome wins over a plain denial.
                    grantResults.forEachIndexed { index, result ->
                        if (result == PackageManager.PERMISSION_DENIED) {
                            allPermissionsGranted = false
                            if (!shouldShowRequestPermissionRationale(permissions[index])) {
                                neverAskAgainChecked = true
                            }
                        }
                    }
                    if (neverAskAgainChecked) {
                        // mPermissionsTag is not kept across recreation, so a result reaching a
                        // rebuilt fragment is keyed by the first permission of that result.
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
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * True as soon as one missing permission needs a rationale; an empty list gives false.
     */
    private fun shouldShowRationale(permissions: ArrayList<String>): Boolean {
        for (permission in permissions) {
            if (shouldShowRequestPermissionRationale(permission)) {
                return true
            }
        }
        return false
    }

    /**
     * One checkPermissions call leads to at most one of these three; dismissing the dialog without
     * a button, or a cancelled request, leads to none.
     */
    abstract fun onPermissionGranted(permission: String)
    abstract fun onPermissionDenied(permission: String)
    abstract fun onNeverAskAgainChecked(permission: String)

    /**
     * Both buttons read notGrantedPermissions when pressed, not when the dialog is built.
     */
    private fun showCustomDialog(message: String) {
        UiUtils.showBasicDialog(
            mContext,
            null,
            message,
            getString(R.string._continue),
            getString(R.string.cancel),
            DialogInterface.OnClickListener { _, _ -> onConfirmClicked() },
            DialogInterface.OnClickListener { _, _ -> onCancelClicked() }
        )
    }

    /**
     * Reached only from the rationale dialog, which appears only when notGrantedPermissions is
     * non-empty, so index 0 exists.
     */
    private fun onCancelClicked() {
        // Cancelling the rationale dialog counts as a denial without asking the system.
        onPermissionDenied(mPermissionsTag ?: notGrantedPermissions[0])
    }

    private fun onConfirmClicked() {
        // Requests the list as checkPermissions left it; it is not checked again here.
        requestPermissions(notGrantedPermissions.toTypedArray(), MY_PERMISSIONS_REQUEST)
    }

    //region error layouts with the errorMessage / serverMessage argument names
    protected fun showNodataError(errorHolder: View, errorMessage: Int, serverMessage: Int) {
        // These forward to the overloads that take an image, fixing the drawable for each kind of
        // error.
        showNodataError(errorHolder, R.drawable.no_items, errorMessage, serverMessage)
    }

    protected fun showNoNetworkError(errorHolder: View, errorMessage: Int, serverMessage: Int) {
        showNoNetworkError(errorHolder, R.drawable.no_network, errorMessage, serverMessage)
    }

    /**
     * errorMessage is a String here, unlike the Int in the other three.
     */
    protected fun showServerError(errorHolder: View, errorMessage: String, serverMessage: Int) {
        showServerError(errorHolder, R.drawable.something_went_wrong, errorMessage, serverMessage)
    }

    protected fun showGeneralError(errorHolder: View, errorMessage: Int, serverMessage: Int) {
        showGeneralError(errorHolder, R.drawable.something_went_wrong, errorMessage, serverMessage)
    }
    //endregion
}
