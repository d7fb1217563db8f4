/*
 * Accessor pairs for a status/message response that carries a user token, an isExist string and a
 * list of users.
 */
package io.realm;

import com.dorrerex.WsHelper.model.DTOUser;

public interface DTOFBUserExistanceRealmProxyInterface {

    String realmGet$usertoken();
    void realmSet$usertoken(String value);
    String realmGet$status();
    void realmSet$status(String value);
    String realmGet$message();
    void realmSet$message(String value);
    String realmGet$isExist();
    void realmSet$isExist(String value);
    RealmList<DTOUser> realmGet$user();
    void realmSet$user(RealmList<DTOUser> value);
}
