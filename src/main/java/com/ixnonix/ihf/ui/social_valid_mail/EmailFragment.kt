/*
 * Collects an email address, shows feedback while it is typed, and on confirm returns it to the
 * calling activity. Each text change goes to the view model's isEmailValid, whose verdicts come
 * back through validMailSubject and set the input layout's error text. Confirm asks the view model
 * for a Single of Status. On success, the email and the SOCIAL_ID and LOGIN_TYPE arguments are
 * sent back with RESULT_OK, and the activity finishes. The view model field is lateinit, so
 * initViewModel must have run before any text change or click reaches it.
 */
package com.ixnonix.ihf.ui.social_valid_mail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputLayout
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.ProfileValidationTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.ui.base.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class EmailFragment : BaseFragment() {

    private lateinit var socialValidMailViewModel : EmailViewModel

    companion object {
        const val TAG = "SocialValidMailFragment"
        /**
         * Arguments are used so the ids survive fragment recreation. Null values are stored as
         * given and read back as null in returnValidEmail.
         */
        fun newInstance(socialId: String?, loginType: String?): EmailFragment {
            val args = Bundle().apply {
                putString("SOCIAL_ID", socialId)
                putString("LOGIN_TYPE", loginType)
            }
            val fragment = EmailFragment()
            fragment.arguments = args
            return fragment
        }
    
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_mail
    }

    override fun initViews() {
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
    }

    override fun setListeners() {
        // view!! throws if no view exists yet, so this must run after the layout is inflated.
        view!!.findViewById<Button>(R.id.btnConfirm).setOnClickListener { onConfirmValidMailClicked() }
        view!!.findViewById<EditText>(R.id.etValidSocialMail).addTextChangedListener(ontEmailTextChange)
    }

    override fun initViewModel(bundle: Bundle?) {
        socialValidMailViewModel = ViewModelProviders.of(this).get(EmailViewModel::class.java)
    }

    override fun bindViewModel() {
        addDisposable(bindValidationObservable())
    }

    /**
     * Validates on every change rather than after editing. The Boolean result is ignored, and only
     * the subject's emission drives the UI.
     */
    private val ontEmailTextChange = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            socialValidMailViewModel.isEmailValid(s.toString())
        }

        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
    }

    private fun onConfirmValidMailClicked() {
        bindOnConfirmButtonClicked()
    }

    private fun bindOnConfirmButtonClicked() {
        // Each click adds its own disposable. No schedulers are set, so the Single from
        // Single.just completes at once on the click thread.
        addDisposable(
            this.socialValidMailViewModel.onConfirmButtonClicked(
                view!!.findViewById<EditText>(R.id.etValidSocialMail).text.toString()
            )
                .subscribe(
                    ::handleButtonClickStatus,
                    ::onAnyError
                )
        )
    }

    private fun handleButtonClickStatus(status: Status<String>) {
        if (status.statusCode == StatusCode.SUCCESS) {
            // The view model's success branch wraps the entered email, which data!! relies on.
            returnValidEmail(status.data!!)
        } else {
            view!!.findViewById<TextInputLayout>(R.id.tlValidSocialMail).setError(getString(R.string.not_valid_email))
        }
    }

    private fun returnValidEmail(validEmail: String)
    {
        val data = Intent()
        data.putExtra("SOCIAL_EMAIL", validEmail)
        data.putExtra("SOCIAL_ID", arguments?.getString("SOCIAL_ID"))
        data.putExtra("LOGIN_TYPE", arguments?.getString("LOGIN_TYPE"))
        activity?.setResult(Activity.RESULT_OK, data)
        activity?.finish()
    }

    /**
     * Called from bindViewModel. validMailSubject is a PublishSubject, so messages emitted before
     * this subscription are not received. Handling is moved to the main thread for the view
     * update.
     */
    private fun bindValidationObservable(): Disposable {
        return socialValidMailViewModel.validMailSubject
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ::showError, ::onAnyError
            )
    }

    private fun showError(message: Pair<Int, ProfileValidationTypes>) {

        // Only EMAIL messages are handled. The one carrying R.string.valid for a passing address
        // also goes through setError.
        if (message.second == ProfileValidationTypes.EMAIL) {
            view!!.findViewById<TextInputLayout>(R.id.tlValidSocialMail).setError(getString(message.first))
        }
    }
}
