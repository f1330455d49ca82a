/*
 * Callback that tells the host whether a login attempt succeeded.
 */
package com.ixnonix.ihf.ui.login

interface OnLoginInteraction{

    fun onLoginFinished(success: Boolean)
}
