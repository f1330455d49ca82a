/*
 * Loads a competition's group list from the remote data source as a Single of Status, or yields a
 * NoNetwork status with an empty ApiResponse when offline. Each request is tagged with
 * "GROUPS_LIST_TAG" plus the screen name, so cancelApisByScreenName cancels only that screen's
 * request.
 */
package com.ixnonix.ihf.ui.groups

import android.content.Context
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.groups.Groups
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository
import com.ixnonix.ihf.ui.base.IBaseRepository
import io.reactivex.Single
import java.util.ArrayList

class GroupsRepository(var context: Context, var iRemoteDataSource: IRemoteDataSource) : BaseRepository(), IBaseRepository {

    override fun cancelApisByScreenName(screenName: String) {
        iRemoteDataSource.cancelRequest("GROUPS_LIST_TAG" + screenName)
    }

    override fun cancelAPIs() {

    }

    fun getGroups(competitionID: String, screenName: String): Single<Status<ApiResponse<ArrayList<Groups>>>> {


        // Connectivity is checked when getGroups is called, not when the returned Single is
        // subscribed.
        return if (isConnected(context)) {


            createSingle { Status.Success(iRemoteDataSource.getGroupsList(competitionID, "GROUPS_LIST_TAG" + screenName)) }


        } else {

            createSingle { Status.NoNetwork(ApiResponse<ArrayList<Groups>>()) }
        }


    }


}
