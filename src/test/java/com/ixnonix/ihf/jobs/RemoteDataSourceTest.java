/*
 * Calls the app's remote data source directly and checks how its response envelopes are parsed
 * from the test server's JSON. Before each test the source is taken from a TeamsViewModelFactory's
 * repository and must be the RemoteDataSource class itself. The tests cover a successful team
 * details call, the same call answered with an error status, and one page of the teams list.
 */
package com.ixnonix.ihf.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnonix.ihf.AppTest;
import com.ixnonix.ihf.data.models.Status;
import com.ixnonix.ihf.data.models.StatusCode;
import com.ixnonix.ihf.data.models.dto.ApiResponse;
import com.ixnonix.ihf.data.models.dto.PagingApiResponse;
import com.ixnonix.ihf.data.models.teams.Player;
import com.ixnonix.ihf.data.models.teams.Teams;
import com.ixnonix.ihf.data.models.teams.TeamsDetailsModel;
import com.ixnonix.ihf.data.remote.IRemoteDataSource;
import com.ixnonix.ihf.data.remote.RemoteDataSource;
import com.ixnonix.ihf.ui.teams.teamsListing.TeamsViewModelFactory;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

/**
 * The response envelopes as the app's own RemoteDataSource (built by the Dagger
 * component, here reached through the teams screen's injected repository) parses the stand-in
 * server's JSON: a success ApiResponse into the models, a server error status, and a
 * PagingApiResponse page with its totalcount.
 */
public class RemoteDataSourceTest extends AppTest {

    private IRemoteDataSource remote;

    @Before
    public void injectedDataSource() {
        // Going through the factory's repository gives the data source instance the app itself
        // wires up.
        remote = new TeamsViewModelFactory(app()).getTeamsRepository().getIRemoteDataSource();
        assertTrue(remote instanceof RemoteDataSource);
    }

    @Test
    public void successEnvelopeIsParsedIntoTheModels() {
        // Team 2 in competition 101 returns a full details record; the call returns the parsed
        // envelope directly.
        ApiResponse<TeamsDetailsModel> response = remote.getTeamDetails("101", "2", "TEST");

        assertTrue(response.isSuccess());
        assertEquals(200, response.getMHttpCode());
        TeamsDetailsModel team = response.getResult();
        assertEquals("Nordhavn", team.getTeamName());
        assertEquals("Ilse Varnum", team.getCoachName());
        // The roster path comes back prefixed with the server origin.
        assertEquals(server.getOrigin() + "/files/roster_101_2.pdf", team.getTeamRoster());
        assertEquals(3, team.getPlayers().size());
        Player first = team.getPlayers().get(0);
        assertEquals("Oskar", first.getFirstName());
        assertEquals("9", first.getNumber());
    }

    @Test
    public void serverErrorStatusIsKeptWithItsMessage() {
        ApiResponse<TeamsDetailsModel> response = remote.getTeamDetails("101", "7", "TEST");

        // Status 0 with no result counts as failure even though the HTTP call succeeded, and
        // validateResponse maps it to SERVER_ERROR.
        assertEquals(0, response.getStatus());
        assertEquals("This team does not play in this competition.", response.getMessage());
        assertNull(response.getResult());
        assertFalse(response.isSuccess());
        assertEquals(StatusCode.SERVER_ERROR, new Status.Success<>(response, -1, "").validateResponse());
    }

    @Test
    public void pagingEnvelopeCarriesThePageAndTheTotalCount() {
        // Page 1 of size 4 from 6 teams holds the remaining 2, so pageIndex counts from 0;
        // totalcount is the whole list, not the page.
        PagingApiResponse<ArrayList<Teams>> page = remote.getTeamsList("101", 1, 4, "TEST");

        assertTrue(page.isSuccess());
        assertEquals(6, page.getTotalcount());
        assertEquals(2, page.getResult().size());
        assertEquals("Sumera", page.getResult().get(0).getTeamName());
        assertEquals("3", page.getResult().get(0).getTeamNid());
        assertEquals("Valdoria", page.getResult().get(1).getTeamName());
        // The paging arguments are sent as the pageIndex and pageSize query parameters.
        assertTrue(server.getRequests().contains("GET /api/v1/competitions/101/teams?pageIndex=1&pageSize=4"));
    }
}
