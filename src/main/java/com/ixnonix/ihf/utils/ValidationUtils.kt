/*
 * Stateless checks for form input, where each function returns true only when its argument passes
 * and a null argument always fails. Email and phone use the Android Patterns regexes, while the
 * other checks test blankness, length, equality or a combined regex.
 */
package com.ixnonix.ihf.utils

import android.util.Patterns

import java.util.regex.Pattern

object ValidationUtils {

    fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun isMobileNumberValid(mobileNumber: String): Boolean {
        return Patterns.PHONE.matcher(mobileNumber).matches()
    }

    fun isPasswordSizeValid(password: String?): Boolean{
        return !password.isNullOrBlank() && password.length >= 8
    }

    fun isPasswordValid(password: String?): Boolean {
        return !password.isNullOrBlank() && (password.length >= 8)
    }

    fun isUsernameValid(userName: String?): Boolean {
        return !(userName.isNullOrBlank())
    }

    fun isRegistrationPasswordValid(password: String): Boolean {
        // Lookaheads require a digit, an uppercase letter, one of @#$%^&+=! and no whitespace,
        // with at least 8 characters in all; "Passw0rd!" matches, while "password1!" fails for
        // lacking an uppercase letter.
        val pattern = Pattern.compile("^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#\$%^&+=!])(?=\\S+$).{8,}$")
        return pattern.matcher(password).matches()
    }

    fun isFieldValid(text: String?): Boolean {
        return !text.isNullOrBlank()
    }

    fun isUsernameOrEmailValid(usernameOrEmail: String?): Boolean {
        return usernameOrEmail?.let {
            // Any input containing @ is judged only as an email, so a username with @ fails unless
            // it is also a valid email address.
            if (it.contains("@"))
                isEmailValid(it)
            else
                isUsernameValid(usernameOrEmail)
        } ?: false
    }

    /**
     * Only the first character is tested, so "aB" returns false.
     */
    fun isTextHasCapitalChar(text: String): Boolean {
        return if(text.isNotEmpty()){
            text[0].isUpperCase()
        }else{
            false
        }
    }

    fun isTextHasLowerChar(text: String): Boolean {
        return if(text.isNotEmpty()){
            text[0].isLowerCase()
        }else{
            false
        }
    }

    fun isTextHasDigits(text: String): Boolean {
        return if(text.isNotEmpty()){
            text[0].isDigit()
        }else{
            false
        }
    }

    fun isPasswordAndConfirmPasswordValid(password: String?, confirmPassword: String?): Boolean {
        return password != null && confirmPassword != null && password == confirmPassword
    }

}
