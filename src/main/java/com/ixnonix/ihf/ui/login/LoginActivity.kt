/*
 * Hosts LoginFragment in a layout without a toolbar. The fragment gets the skip-button flag and
 * the login origin from the launching intent, and the companion startActivity writes those two
 * extras under the same keys.
 */
package com.ixnonix.ihf.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.LoginFrom
import com.ixnonix.ihf.ui.base.BaseActivity

class LoginActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorLoginStatusbar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragments_holder_without_toolbar)
        // On recreation the framework restores the existing fragment, so adding it again here
        // would stack a second copy.
        if (savedInstanceState == null) {
            initializeFragment()
        }
    }

    override fun initializeViews() {
    }

    override fun setListeners() {

    }

    override fun initializeFragment() {
        // A missing extra falls back to FROM_SPLASH; a string that matches no LoginFrom name makes
        // valueOf throw IllegalArgumentException.
        val loginFrom = intent?.getStringExtra("LOGIN_FROM")?.let { LoginFrom.valueOf(it) }
            ?: LoginFrom.FROM_SPLASH

        // The lazy value is read at once by newInstance below; a missing extra gives false.
        val hideSkipBtn by lazy {
            intent.getBooleanExtra("HIDE_SKIP_BTN", false)
        }
        replaceFragment(
            R.id.flMain,
            LoginFragment.newInstance(loginFrom, hideSkipBtn),
            LoginFragment::class.java.simpleName
        )
    }

    companion object {
        fun startActivity(context: Context, hideSkipBtn: Boolean, loginFrom: LoginFrom) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("HIDE_SKIP_BTN", hideSkipBtn)
            // The enum is stored by name so initializeFragment can rebuild it with
            // LoginFrom.valueOf.
            intent.putExtra("LOGIN_FROM", loginFrom.name)
            context.startActivity(intent)
        }
    }
}
