/*
 * Hosts UpdateProfileFragment and passes the ProfileResponse in and out under the
 * "USER_PROFILE_OBJECT" extra. Callers open it directly or build an Intent to launch for a result.
 * When the fragment reports a successful update, the activity returns the new profile as an OK
 * result and closes.
 */
package com.ixnonix.ihf.ui.profile.update_profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.profile.ProfileResponse
import com.ixnonix.ihf.ui.base.BaseActivity
import com.ixnonix.ihf.ui.base.BaseToolBarFragment

class UpdateProfileActivity : BaseActivity(),
    BaseToolBarFragment.OnFragmentInteractionListener,
    OnUpdateProfileInteraction {

    companion object {
        fun startActivity(context: Context, profileResponse: ProfileResponse?) {
            val intent = Intent(context, UpdateProfileActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("USER_PROFILE_OBJECT", profileResponse)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Despite its name, this only builds and returns the Intent, and the caller must launch it
         * for a result; it uses the same extra key that initializeFragment reads.
         */
        fun startActivityForResult(context: Context, profileResponse: ProfileResponse?): Intent {
            val intent = Intent(context, UpdateProfileActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("USER_PROFILE_OBJECT", profileResponse)
            intent.putExtras(bundle)
            return intent
        }
    }

    /**
     * The updated profile overwrites the original extra on the launching intent, so the caller
     * reads the result under the same key it sent.
     */
    override fun OnUpdateProfileSuccessfully(userResponse: ProfileResponse) {
        val intent = intent
        intent.putExtra("USER_PROFILE_OBJECT", userResponse)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun initializeViews() {}

    override fun setListeners() {}

    override fun initializeFragment() {
        replaceFragment(
            R.id.fl_holder,
            UpdateProfileFragment.newInstance(intent.getParcelableExtra("USER_PROFILE_OBJECT")),
            "UpdateProfileFragment"
        )
    }

    /**
     * Left empty, so title changes from fragments have no effect on this activity.
     */
    override fun setTitle(title: String) {
    }

    override fun setToolBar(
        toolbarView: Toolbar,
        showUpAsAction: Boolean,
        backButton: Int,
        title: String
    ) {
        setToolbar(toolbarView, title, showUpAsAction, backButton)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragments_holder_without_toolbar)
        // The fragment is only added on first creation, so after recreation the restored fragment
        // keeps its state instead of being replaced by a fresh one.
        if (savedInstanceState == null) {
            initializeFragment()
        }
    }
}
