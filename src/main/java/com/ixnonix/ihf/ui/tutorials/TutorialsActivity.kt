/*
 * Hosts the tutorial flow: a caller starts it through the companion helper with a LoginTo
 * destination. The destination travels as a Serializable intent extra, is read back when the
 * activity is created and is passed to TutorialsFragment, which is placed in the fragment holder.
 * The destination decides where the user goes after finishing.
 */
package com.ixnonix.ihf.ui.tutorials

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.LoginTo
import com.ixnonix.ihf.ui.base.BaseActivity

class TutorialsActivity : BaseActivity() {

    companion object {
        private const val DESTINATION_AFTER_HELP = "DESTINATION_AFTER_HELP"
        /**
         * Omitting the destination gives TO_CALLER, which makes finishing just close the screen.
         */
        fun startActivity(context: Context, destination: LoginTo = LoginTo.TO_CALLER) {
            context.startActivity(
                Intent(context, TutorialsActivity::class.java).putExtra(
                    DESTINATION_AFTER_HELP,
                    destination
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragments_holder_without_toolbar)
        initializeFragment()

    }

    override fun initializeFragment() {
        var to = LoginTo.TO_CALLER

        intent?.let { intent ->
            intent.extras?.let { it ->
                (it.getSerializable(DESTINATION_AFTER_HELP))?.let { tempTo ->
                    to = (tempTo as LoginTo)
                }
            }
        }
        replaceFragment(
            R.id.fragmentsHolder,
            TutorialsFragment.newInstance(to),
            TutorialsFragment.TAG
        )
    }

    override fun initializeViews() {
    }

    override fun setListeners() {
    }
}
