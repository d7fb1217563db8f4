package com.dorrerex;

import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.stubserver.StubServer;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import io.realm.Realm;

import java.io.IOException;
import java.net.ServerSocket;

/** A fresh install against a fresh server, and a user logged in as a login leaves one. */
public final class TestApp {

    private TestApp() {
    }

    /**
     * The stub server, reset, with the phone's Realm emptied (Robolectric clears the preferences).
     * The web calls' background part runs at once on the calling thread, so that no call of one
     * test answers into the next one; the answer still comes through the main looper.
     */
    public static StubServer fresh() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StubServer server = StubServer.start();
        server.reset();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        return server;
    }

    /**
     * A verified account on the server, logged in on the phone: its user in Realm, "isLogin" and
     * its "usertoken" in TinyDB, as LoginActivity stores them.
     */
    public static StubServer.Account loggedIn(StubServer server) {
        StubServer.Account account = server.addAccount("anna", "anna@example.com", "secret1");
        account.user.put("is_emailverified", "1").put("firstname", "Anna");
        TinyDB tinyDB = new TinyDB(RuntimeEnvironment.getApplication());
        tinyDB.putBoolean("isLogin", true);
        tinyDB.putString("usertoken", server.newToken(account));
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(new ObjectMapper().convertValue(account.user, DTOUser.class));
        realm.commitTransaction();
        return account;
    }

    /** Takes that step with the server out of reach (a closed local port), so that its web calls fail. */
    public static void unreachable(Runnable step) throws IOException {
        String serviceUrl = WsConstants.SERVICE_URL;
        try (ServerSocket socket = new ServerSocket(0)) {
            WsConstants.SERVICE_URL = "http://localhost:" + socket.getLocalPort() + "/Mobile/DorreRexService.php?Service=";
        }
        try {
            step.run();
        } finally {
            WsConstants.SERVICE_URL = serviceUrl;
        }
    }
}
