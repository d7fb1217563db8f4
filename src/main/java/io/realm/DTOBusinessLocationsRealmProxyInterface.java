package io.realm;

import com.dorrerex.WsHelper.model.BusinessLoc;

/**
 * The interface to get and set fields' value.
 */
public interface DTOBusinessLocationsRealmProxyInterface {

    String realmGet$status();
    void realmSet$status(String value);
    String realmGet$message();
    void realmSet$message(String value);
    /**
     * businessLoc is a RealmList of BusinessLoc, not a single location.
     */
    RealmList<BusinessLoc> realmGet$businessLoc();
    void realmSet$businessLoc(RealmList<BusinessLoc> value);
}
