/*
 * Callback through which the update screen hands the saved profile to its host.
 */
package com.ixnonix.ihf.ui.profile.update_profile

import com.ixnonix.ihf.data.models.profile.ProfileResponse

interface OnUpdateProfileInteraction {
    fun OnUpdateProfileSuccessfully(userResponse: ProfileResponse)
}
