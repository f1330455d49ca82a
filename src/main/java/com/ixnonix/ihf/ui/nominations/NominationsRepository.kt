/*
 * Wraps the remote nominations request in a Single, checking connectivity first. When offline, it
 * returns a NoNetwork status holding an empty ApiResponse instead of making the request.
 */
package com.ixnonix.ihf.ui.nominations

import android.content.Context
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.nominations.Nominations
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import io.reactivex.Single

class NominationsRepository(var context: Context,var iRemoteDataSource: IRemoteDataSource) : BaseRepository(){

    fun getNominationsList(currentCompetition: String): Single<Status<ApiResponse<java.util.ArrayList<Nominations>>>> {
        // isConnected is evaluated when this method is called, not when the Single is subscribed.
        return if (isConnected(context)) {
            createSingle {
                // currentCompetition is passed through unchanged, together with a fixed tag
                // string, and the response is wrapped as Success.
                Status.Success(
                    iRemoteDataSource.getNominationsList(
                        currentCompetition,
                        "NOMINATIONS_LIST_TAG"
                    )
                )
            }
        } else {
            // No remote call is made on this path.
            createSingle { Status.NoNetwork(ApiResponse<java.util.ArrayList<Nominations>>()) }
        }
    }

    override fun cancelAPIs() {

    }

}
