package com.dorrerex.activity;

import android.app.Dialog;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrerex.Await;
import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.TestApp;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.dorrerex.stubserver.StubServer;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

/** A logged-in user with two verified photos in the cart, and the extras the cart starts checkout with. */
public final class Checkout {

    public static StubServer server;
    public static StubServer.Account account;
    public static ArrayList<DTOSelfie> photos;

    private Checkout() {
    }

    /** Fresh server and phone; the user's photos 101 and 102 (camera point 11) verified and in the cart. */
    public static void cart() {
        server = TestApp.fresh();
        account = TestApp.loggedIn(server);
        server.detectFaces(account, Collections.singletonList("11"));
        photos = new ArrayList<>();
        for (StubServer.Tag tag : server.tags) {
            tag.state = "verified";
            tag.verifiedtime = StubServer.now();
            photos.add(new ObjectMapper().convertValue(server.selfieJson(tag), DTOSelfie.class));
        }
        new TinyDB(RuntimeEnvironment.getApplication()).saveCartSelfie("cartSelfiesAraylist", photos);
    }

    /** A checkout screen as its caller starts it: photo 101 small, photo 102 printed at the hotel. */
    public static Intent intent(Class<?> screen, String hotel) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("order_small_image", new ArrayList<>(photos.subList(0, 1)))
                .putExtra("order_large_image", new ArrayList<DTOSelfie>())
                .putExtra("order_print_image", new ArrayList<>(photos.subList(1, 2)))
                .putExtra("total_price", "19.98").putExtra("hotels_id", hotel);
    }

    /** Waits until no web call's "Please wait.." dialog shows. */
    public static void settle() {
        Await.until(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog instanceof MaterialDialog && ((MaterialDialog) dialog).getProgressBar() != null) {
                    return false;
                }
            }
            return true;
        });
    }
}
