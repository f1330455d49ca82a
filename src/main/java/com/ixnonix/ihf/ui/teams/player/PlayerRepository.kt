/*
 * Loads one player's details for a competition from the remote source as a Single of Status,
 * returning NoNetwork when offline, and can cancel that load by its tag.
 */
package com.ixnonix.ihf.ui.teams.player

import android.content.Context

import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.teams.Player
import com.ixnonix.ihf.data.remote.IRemoteDataSource
import com.ixnonix.ihf.ui.base.BaseRepository

import io.reactivex.Single

class PlayerRepository(val context: Context, val iRemoteDataSource: IRemoteDataSource) : BaseRepository() {

   /**
    * The tag must match the one getPlayerDetails sends, or this call will not reach that request.
    */
   override fun cancelAPIs() {
      iRemoteDataSource.cancelRequest("PLAYER_DETAILS_TAG")
   }

   fun getPlayerDetails(competitionId: String, playerId: String?): Single<Status<ApiResponse<Player>>> {
      return if (isConnected(context)) {
         createSingle {
            Status.Success(
                    iRemoteDataSource.getPlayerDetails(competitionId, playerId, "PLAYER_DETAILS_TAG"))
         }
      } else {
         createSingle {
            Status.NoNetwork(ApiResponse<Player>())
         }
      }
   }
}
