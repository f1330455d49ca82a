/*
 * Creates a LoginViewModel from the injected Context and LoginRepository and from the skip-button
 * flag and login origin passed to the constructor; injection runs in init, so both fields are set
 * before create.
 */
package com.ixnonix.ihf.ui.login

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.data.LoginFrom
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import javax.inject.Inject

class LoginViewModelFactory(val mApplication: Application?,private val showSkipBtn: Boolean?,val loginFrom: LoginFrom?) : BaseViewModelFactory() {


    @Inject
    lateinit var context: Context
    @Inject
    lateinit var loginRepository: LoginRepository

    init {
        injectDependencies()
    }

    /**
     * mApplication is nullable, but a null or a non-IhfApplication value makes this cast throw
     * during construction.
     */
    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    /**
     * modelClass is ignored; the nullable flag and origin are passed on unchanged, including null.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return LoginViewModel(context,loginRepository,showSkipBtn,loginFrom) as T
    }
}
