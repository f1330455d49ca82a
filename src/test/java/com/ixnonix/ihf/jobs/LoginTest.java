package com.ixnonix.ihf.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixnonix.ihf.AppTest;
import com.ixnonix.ihf.data.shared_preferences.PreferencesDataSource;
import com.ixnonix.ihf.ui.home.HomeActivity;

import com.google.gson.Gson;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void loginWithRegisteredAccountReachesHomeAndStoresToken() {
        logIn("anna.berg", PASSWORD);
        follow(HomeActivity.class);
        PreferencesDataSource prefs = new PreferencesDataSource(app(), new Gson());
        assertNotNull(prefs.getUserToken());
        assertEquals(server.tokensOf("anna.berg").get(0), prefs.getUserToken());
    }
}
