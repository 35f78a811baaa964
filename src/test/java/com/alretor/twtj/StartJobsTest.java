package com.alretor.twtj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.common.lib.twtjsdk.TwtjSDKOtherLoginActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import host.AppHost;
import stubserver.StubServer;

public class StartJobsTest extends AppTest {

    @Test
    public void startShowsTheGameAndInitialisesTheSdk() {
        host = AppHost.launch();
        assertNotNull(host.main);
        assertEquals(StaticData.GAME_PATH, host.engine.getUrl());
        assertTrue(host.await(() -> StubServer.last("/sdk/getSwitchState") != null));
        assertTrue(host.await(() -> ReflectionHelpers.<Boolean>getStaticField(SDKTools.class, "sdkInit")));
    }

    @Test
    public void loginWithNoSessionOpensTheLoginScreen() {
        host = AppHost.launch();
        host.send("{\"action\":\"login\"}");
        assertNotNull(host.find(TwtjSDKOtherLoginActivity.class));
    }
}
