/*
 * Accessor pairs for a login response: token, status, message and a list of users.
 */
package io.realm;

import com.dorrerex.WsHelper.model.DTOUser;

public interface DTOLoginRealmProxyInterface {

    String realmGet$usertoken();
    void realmSet$usertoken(String value);
    String realmGet$status();
    void realmSet$status(String value);
    String realmGet$message();
    void realmSet$message(String value);
    RealmList<DTOUser> realmGet$user();
    void realmSet$user(RealmList<DTOUser> value);
}
