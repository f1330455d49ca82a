/*
 * Drives the login screen by sending typed credentials to LoginViewModel for validation and then
 * submitting email/password, Google or Facebook sign-in. Each returned Status is turned into a
 * toast, a dialog, a field error or navigation. Most Rx streams subscribe on a background
 * scheduler and observe on the main thread, and every subscription is handed to addDisposable.
 * Successful logins and the skip link both go through getNextDestination, whose LoginTo picks the
 * home screen, the favorites wizard, or finishing the host activity with a result code. Social
 * sign-in results arrive in onActivityResult and are dispatched by request code, and one server
 * status sends the user through EmailActivity before socialLogin is called again with the returned
 * extras.
 */
package com.ixnonix.ihf.ui.login

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProviders
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.internal.CallbackManagerImpl
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.LoginFrom
import com.ixnonix.ihf.data.LoginTo
import com.ixnonix.ihf.data.models.ProfileValidationTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.terms_conditions.TermsConditions
import com.ixnonix.ihf.data.models.user.UserResponse
import com.ixnonix.ihf.extension.disableButton
import com.ixnonix.ihf.extension.enableButton
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.ui.base.IBaseFragment
import com.ixnonix.ihf.ui.favorites.FavoritesActivity
import com.ixnonix.ihf.ui.forget_password.ForgetPasswordActivity
import com.ixnonix.ihf.ui.home.HomeActivity
import com.ixnonix.ihf.ui.registration.RegistrationActivity
import com.ixnonix.ihf.ui.social_valid_mail.EmailActivity
import com.ixnonix.ihf.utils.SnackbarTypes
import com.ixnonix.ihf.utils.UiUtils
import com.ixnonix.ihf.utils.Utils
import com.ixnonix.ihf.utils.social.SocialAuthContext
import com.ixnonix.ihf.utils.social.facebook.FacebookSocialLogin
import com.ixnonix.ihf.utils.social.google.GoogleSocialLogin
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_login.*
import kotlin.Pair

/**
 * Implements FacebookInteraction so that FacebookSocialLogin can report its outcome back through
 * handleFacebookStatus.
 */
class LoginFragment : BaseToolBarFragment(), IBaseFragment, FacebookSocialLogin.FacebookInteraction {
    /**
     * Set in onAttach only when the parent fragment implements OnLoginInteraction, otherwise null,
     * and cleared in onDetach; navigateToHomeActivity branches on it.
     */
    private var onLoginInteraction: OnLoginInteraction? = null
    /**
     * Recreated on each Facebook button tap and passed to FacebookSocialLogin; onActivityResult
     * forwards Facebook's login request code to it, so it must survive the sign-in round trip.
     */
    private  var callbackManager: CallbackManager? = null
    /**
     * Assigned in initViewModel; the text watchers and every bind and click handler dereference
     * it, so they must not fire before initViewModel runs.
     */
    private lateinit var loginViewModel: LoginViewModel
    companion object {
        const val TAG = "LoginFragment"
        const val RC_VALID_MAIL = 3001
        /**
         * Both values are read back in initViewModel under the same keys; the enum is stored by
         * name and rebuilt there with LoginFrom.valueOf.
         */
        fun newInstance(loginFrom: LoginFrom, hideSkip:Boolean): LoginFragment {
            val loginFragment = LoginFragment()
            val bundle = Bundle()
           bundle.putBoolean("HIDE_SKIP_BTN",hideSkip)
           bundle.putString("LOGIN_FROM",loginFrom.name)
            loginFragment.arguments=bundle
            return loginFragment
        }
    }
    /**
     * Validates on every keystroke; the outcome is not returned here but emitted on
     * loginValidationSubject and shown by showError.
     */
    private val ontEmailOrUsernameTextChange = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            loginViewModel.isUsernameOrEmailValid(s.toString())
        }
    }

    /**
     * Same pattern for the password field; its errors land on tlPassword through showError.
     */
    private val onEtPasswordTextChange = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            loginViewModel.isPasswordValid(s.toString())
        }
    }

    override fun getLayoutID(): Int = R.layout.fragment_login

    override fun initViews() {}

    override fun onActivityReady(savedInstanceState: Bundle?) {}

    /**
     * Wires each view to its handler; the watchers call into loginViewModel, so this relies on
     * initViewModel having already run.
     */
    override fun setListeners() {
        btnLogin.setOnClickListener { onLoginBtnClicked() }
        etUsernameEmail.addTextChangedListener(ontEmailOrUsernameTextChange)
        etPassword.addTextChangedListener(onEtPasswordTextChange)
        tvSkip.setOnClickListener { onSkipClicked() }
        tvCreateAccount.setOnClickListener { RegistrationActivity.startActivity(mContext) }
        tvForgetPassword.setOnClickListener { onForgetPasswordClicked() }
        UiUtils.hideKeyboardLostFocus(mContext, loginLayout)
        btnGoogleSignIn.setOnClickListener { onGoogleLogin() }
        btnFacebookSignIn.setOnClickListener { onFacebookLogin() }
        tvTermsConditions.setOnClickListener { onTermsClicked() }
        tvPrivacyPolicy.setOnClickListener { onPrivacyClicked() }
    }

    private fun onPrivacyClicked() {
        Utils.openURLInBrowser(mContext, "https://www.sports-federation.example/privacy-statement")
    }

    /**
     * Without arguments both values are null and go to LoginViewModelFactory as they are; a
     * LOGIN_FROM string that names no LoginFrom constant makes valueOf throw.
     */
    override fun initViewModel(bundle: Bundle?) {
        val hideSkip = arguments?.getBoolean("HIDE_SKIP_BTN")
        val loginFrom:LoginFrom?=arguments?.getString("LOGIN_FROM")?.let { LoginFrom.valueOf(it) }

        // ViewModelProviders scopes the view model to this fragment, so a recreated view gets the
        // same LoginViewModel instance back.
        loginViewModel = ViewModelProviders.of(this, LoginViewModelFactory(activity?.application,hideSkip,loginFrom)).get(LoginViewModel::class.java)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws when there is no parent fragment or it does not implement
        // OnLoginInteraction; the catch leaves the listener null in both cases.
        try {
            onLoginInteraction = parentFragment as OnLoginInteraction
        } catch (e: Exception) {
        }
    }

    /**
     * Skip visibility, loading, the resend dialog, field errors and toast messages each get their
     * own subscription; bindSkipBtnObservable registers its disposable itself.
     */
    override fun bindViewModel() {
        bindSkipBtnObservable()
        addDisposable(bindLoadingObservable())
        addDisposable(bindResendDialogPopup())
        addDisposable(bindValidationObservable())
        addDisposable(bindErrorToast())
    }

    private fun bindErrorToast(): Disposable {
       // No scheduler operators are applied, so showToast runs on whichever thread
       // mToastMessageObservable emits on.
       return  loginViewModel.mToastMessageObservable.subscribe({
            showToast(it)
        }, {
            onAnyError(it)
        })
    }

    private fun bindValidationObservable(): Disposable {
        return loginViewModel.loginValidationSubject.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showError(it)
            }, {
                onAnyError(it)
            })

    }

    /**
     * first is a string resource id and second names the field; any other ProfileValidationTypes
     * value is ignored, and no error is cleared here.
     */
    private fun showError(message: Pair<Int, ProfileValidationTypes>) {
        if (message.second == ProfileValidationTypes.USERNAME_EMAIL)
            tlEmail.error = getString(message.first)
        else if (message.second == ProfileValidationTypes.PASSWORD)
            tlPassword.error = getString(message.first)
    }

    private fun bindResendDialogPopup():Disposable {
    return    loginViewModel.shouldShowResendDialogObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleResendDialogVisibility(it)
            }, {
                onAnyError(it)
            })
    }

    private fun bindLoadingObservable():Disposable {
     return    loginViewModel.mLoadingObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Each emitted Boolean is passed straight to showProgress for the overlay progress
                // bar.
                showProgress(blackTransparentProgressbar, it)

            }, {
                onAnyError(it)
            })
    }


    private fun bindSkipBtnObservable() {
        addDisposable(loginViewModel.shouldShowSkipBtn().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            shouldShowSkipBtn(it)
        }, {
            onAnyError(it)
        }))

    }

    /**
     * A true emission hides tvSkip with GONE, taking no layout space, and false makes it visible.
     */
    private fun shouldShowSkipBtn(shouldShow: Boolean) {
        if (shouldShow)
            tvSkip.visibility = View.GONE
        else
            tvSkip.visibility = View.VISIBLE
    }

    /**
     * Re-enables the button that onLoginBtnClicked disabled, before looking at the status, so it
     * comes back for every outcome including IDLE.
     */
    private fun handleLoginResponseStatus(status: Status<ApiResponse<UserResponse>>) {
        btnLogin.enableButton(mContext, R.drawable.shape_bottom_rounded_rectangular_solid_green)
        when (status.statusCode) {
            StatusCode.SUCCESS -> {
                // result may be null here; it is passed to getNextDestination as it is.
                addDisposable(identifyNextDestentaion(true, status.data?.result))
            }
            StatusCode.ERROR -> UiUtils.showToast(mContext, getString(status.message))

            StatusCode.SERVER_ERROR -> {

                // An empty server message shows nothing at all; the button has already been
                // re-enabled above.
                if (status.serverMessage.isNotEmpty())
                    UiUtils.showBasicDialog(requireContext(), status.serverMessage ?: "",getString(R.string.ok)) {
                            di, _ -> di.dismiss()
                    }
            }
            StatusCode.NO_NETWORK -> UiUtils.showToast(mContext, getString(status.subMessage))
            // Hides the keyboard before showing the local validation snackbar.
            StatusCode.ERROR_LOCAL_VALIDATION -> {
                Utils.hideKeyboard(mContext, view)
                showSnackBar(Pair(getString(status.message), SnackbarTypes.ERROR))
            }
            StatusCode.IDLE -> {
            }
            else -> UiUtils.showToast(mContext, getString(R.string.someThingWentWrong))

        }

    }

    /**
     * isLogin is true after a successful login and false for skip; the view model maps it and the
     * result to a LoginTo plus a Boolean that only the TO_CALLER branch reads.
     */
    private fun identifyNextDestentaion(isLogin: Boolean, loginResult: UserResponse? = null): Disposable {
       return     loginViewModel.getNextDestination(isLogin, loginResult).subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onNextDestinationIdentified(it)
            }, {
                onAnyError(it)
            })
    }

    /**
     * Any other LoginTo value is ignored and the screen stays open.
     */
    private fun onNextDestinationIdentified(pair: Pair<LoginTo, Boolean>) {
        when (pair.first) {
            LoginTo.TO_HOME -> navigateToHomeActivity()
            LoginTo.TO_CALLER -> navigateToStarterActivity(pair.second)
            LoginTo.TO_WIZARD -> navigateToFavoriteActivity()
            else -> {}
        }

    }

    /**
     * Returns to whatever activity started this one for result, using RESULT_OK or RESULT_CANCELED
     * from the flag with an empty Intent.
     */
    private fun navigateToStarterActivity(sendOk: Boolean) {
        val intent = Intent()
        if (sendOk) {
            activity?.setResult(Activity.RESULT_OK, intent)
        } else
            activity?.setResult(Activity.RESULT_CANCELED, intent)

        activity?.finish()
    }


    /**
     * Only a true emission opens the dialog; false does nothing and does not dismiss one already
     * shown.
     */
    private fun handleResendDialogVisibility(it: Boolean) {
        if (it)
            showResendDialog()
    }

    /**
     * Disables the button until a Status or an error arrives; both paths re-enable it, so repeated
     * taps cannot stack requests in between.
     */
    private fun onLoginBtnClicked() {
        btnLogin.disableButton(mContext, R.drawable.shape_bottom_rounded_rectangular_solid_light_green)
        addDisposable(
            loginViewModel.login(etUsernameEmail.text.toString(), etPassword.text.toString()).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread()).subscribe({
                handleLoginResponseStatus(it)
            }, {
                btnLogin.enableButton(mContext, R.drawable.shape_bottom_rounded_rectangular_solid_green)
                onAnyError(it)
            })
        )
    }

    private fun onForgetPasswordClicked() {
        // Both fields are cleared before the forget-password screen opens.
        UiUtils.clearFields(etUsernameEmail, etPassword)
        ForgetPasswordActivity.startActivity(mContext)
    }

    private fun onSkipClicked() {
        addDisposable(identifyNextDestentaion(isLogin = false))
    }

    /**
     * When embedded in a parent that implements OnLoginInteraction, the parent is told and nothing
     * else happens; otherwise HomeActivity starts and this activity finishes.
     */
    private fun navigateToHomeActivity() {
        onLoginInteraction?.let {
            it.onLoginFinished(true)
        } ?: run {

            HomeActivity.startActivity(mContext)
            activity?.finish()
        }

    }


    private fun navigateToFavoriteActivity() {

        FavoritesActivity.startActivity(mContext)
        activity?.finish()
    }

    private fun onGoogleLogin() {
        SocialAuthContext(GoogleSocialLogin(mContext, this))
            .performSocialLogin()
    }

    /**
     * Used to bring the scroll view back to its top edge.
     */
    override fun scrollToTop() {
        requireView().findViewById<ScrollView>(R.id.scrlLogin).fullScroll(ScrollView.FOCUS_UP);
    }

    override fun onDetach() {
        super.onDetach()
        onLoginInteraction = null
    }

    override fun onDestroyView() {
        // The view model is told before the base class runs its own teardown.
        loginViewModel.onViewDestroy()
        super.onDestroyView()

    }

    /**
     * Built once and reused for every resend dialog shown.
     */
    private val resendButtonClickListener = DialogInterface.OnClickListener { _, _ -> onBtnResendClicked() }

    private fun showResendDialog() {
        UiUtils.showDialog(
            mContext,
            R.string.notReceiveMail,
            R.string.resend_now,
            R.string.dismiss,
            resendButtonClickListener,
            null
        )

    }
    private fun onBtnResendClicked() {
        // Resends using whatever is in etUsernameEmail at the moment of this tap.
        addDisposable(resendValidationMail())
    }

    /* -------------social login-------------------------------- */

    private fun onFacebookLogin() {
        // A new manager replaces any earlier one, so only the latest tap's manager receives
        // forwarded results.
        callbackManager = CallbackManager.Factory.create()
        SocialAuthContext(FacebookSocialLogin(mContext, this, callbackManager, this))
            .performSocialLogin()

    }

    /**
     * Fetches the terms on every tap and opens the returned URL in the browser on SUCCESS.
     */
    private fun onTermsClicked() {
        addDisposable(
            loginViewModel.getEnglishTerms().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { handleTermsStatus(it) },
                { onAnyError(it) })
        )
    }

    private fun handleTermsStatus(status: Status<ApiResponse<TermsConditions>>) {

        when (status.statusCode) {
            StatusCode.SUCCESS -> {
                Utils.openURLInBrowser(mContext, status.data?.result?.url!!)
            }
            StatusCode.SERVER_ERROR -> showToast(status.serverMessage)
            // Network failures here show status.message, whereas the login and social handlers
            // show subMessage.
            StatusCode.NO_NETWORK -> UiUtils.showToast(mContext, getString(status.message))
            StatusCode.IDLE -> {
            }
            else -> showToast(getString(R.string.someThingWentWrong))
        }
    }

    /**
     * Errors from this stream are only printed, so a failed resend shows the user nothing.
     */
    private fun resendValidationMail(): Disposable {
        return loginViewModel.resendActivationMail(etUsernameEmail.text.toString()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                { handleResendResponse(it) },
                { it.printStackTrace() })
    }

    /**
     * Any status not listed, IDLE included, shows the generic something-went-wrong toast.
     */
    private fun handleResendResponse(status: Status<ApiResponse<Any>>) {
        when (status.statusCode) {
            StatusCode.SUCCESS -> UiUtils.showToast(mContext, status.data?.message)
            StatusCode.ERROR -> UiUtils.showToast(mContext, getString(status.message))
            StatusCode.SERVER_ERROR -> UiUtils.showToast(mContext, status.serverMessage)
            StatusCode.NO_NETWORK -> UiUtils.showToast(mContext, getString(status.subMessage))
            else -> UiUtils.showToast(mContext, getString(R.string.someThingWentWrong))
        }
    }

    /**
     * Any result other than RESULT_OK shows a toast and never reaches the request-code dispatch,
     * so cancelled social sign-ins and a cancelled EmailActivity end here; the base call runs
     * afterwards for every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    // Data returned under request code 2001 goes to handleGoogleSignInResult.
                    2001 -> handleGoogleSignInResult(data)
                    // Facebook's login request code is forwarded to the manager created in
                    // onFacebookLogin; when no manager exists the result is dropped.
                    CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() -> callbackManager?.onActivityResult(
                        requestCode,
                        resultCode,
                        data
                    )
                    // Reached when EmailActivity, started by startEmailActivity, returns OK.
                    RC_VALID_MAIL -> socialLoginWithValidMail(data)
                }

            }
            Activity.RESULT_CANCELED -> {
                showToast(getString(R.string.request_canceled))
            }
            else -> {
                showToast(getString(R.string.someThingWentWrong))
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Missing extras pass a null email and id and an empty login type to socialLogin.
     */
    private fun socialLoginWithValidMail(data: Intent?) {
        val socialEmail = data?.getStringExtra("SOCIAL_EMAIL")
        val socialId = data?.getStringExtra("SOCIAL_ID")
        val loginType = data?.getStringExtra("LOGIN_TYPE") ?: ""
        addDisposable(
            loginViewModel.socialLogin(
                socialEmail,
                socialId,
                loginType
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                handleSocialStatus(it)

            }, {
                onAnyError(it)
            })
        )
    }

    private fun handleGoogleSignInResult(data: Intent?) {
        addDisposable(
            loginViewModel.onGoogleRegisterSuccess(data).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    handleSocialStatus(it)

                }, {
                    onAnyError(it)
                })
        )

    }

    /**
     * Shared by Google, Facebook and the EmailActivity path; SUCCESS uses the same destination
     * routing as password login, but unlike handleLoginResponseStatus it touches no button.
     */
    private fun handleSocialStatus(it: Status<ApiResponse<UserResponse>>) {
        when (it.statusCode) {
            StatusCode.SUCCESS -> {
                addDisposable(identifyNextDestentaion(true, it.data?.result))
            }
            StatusCode.ERROR -> UiUtils.showToast(mContext, getString(it.message))

            StatusCode.SERVER_ERROR -> {

                //enter valid mail
                if (it.data?.status == -3)
                    // Only when data.status equals -3 are the result's socialId and loginType
                    // handed to EmailActivity; any other server error just toasts serverMessage.
                    startEmailActivity(
                        it.data?.result?.socialId!!,
                        it.data?.result?.loginType!!
                    )
                else
                    UiUtils.showToast(mContext, it.serverMessage)
            }
            StatusCode.NO_NETWORK -> UiUtils.showToast(mContext, getString(it.subMessage))
            StatusCode.IDLE -> {
            }
            else -> UiUtils.showToast(mContext, getString(R.string.someThingWentWrong))

        }
    }

    /**
     * Uses RC_VALID_MAIL so the returned SOCIAL_EMAIL, SOCIAL_ID and LOGIN_TYPE extras reach
     * socialLoginWithValidMail; the key names must match the ones EmailActivity writes.
     */
    private fun startEmailActivity(socialId: String, authType: String) {
        val activityIntent = Intent(mContext, EmailActivity::class.java)
        activityIntent.putExtra("SOCIAL_ID", socialId)
        activityIntent.putExtra("LOGIN_TYPE", authType)
        startActivityForResult(activityIntent, RC_VALID_MAIL)
    }

    /**
     * The view model turns the Facebook status and token into the same Status type as the other
     * social logins, so handleSocialStatus handles all of them alike.
     */
    override fun handleFacebookStatus(facebookStatus: FacebookSocialLogin.FacebookStatus, token: AccessToken?) {
        addDisposable(
            loginViewModel.onFaceBookLogin(facebookStatus, token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    handleSocialStatus(it)
                }, {
                    onAnyError(it)
                })
        )

    }
}
