/*
 * The stub server's services of home and profile: detected faces, business locations, profile photo and details, password, logout.
 */
package com.dorrerex.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

final class ProfileServices {

    private ProfileServices() {
    }

    static void register(StubServer server) {
        // The faces found of the user that the user has not answered yet, as DTOUserDetectedSelfie.Selfie reads them.
        server.services.put("GetDetectedSelfie", request -> {
            StubServer.Account account = server.requireUser(request);
            ObjectNode reply = server.success(null);
            ArrayNode faces = reply.putArray("selfie");
            for (StubServer.Tag tag : server.tags) {
                if (tag.accountId.equals(account.id()) && tag.state.equals("pending")) {
                    JsonNode icp = StubServer.find(server.icps, tag.image.get("icpid").asText());
                    JsonNode venue = StubServer.find(server.venues, icp.get("businessid").asText());
                    faces.addObject().put("selfietagid", tag.id).put("imgid", tag.image.get("id").asText())
                            .put("image", tag.image.get("image").asText())
                            .put("icpid", icp.get("id").asText()).put("icpname", icp.get("name").asText())
                            .put("icpaddress", venue.get("address1").asText())
                            .put("businessid", venue.get("id").asText()).put("businessname", venue.get("name").asText())
                            .put("businessaddress", venue.get("address1").asText() + ", " + venue.get("address2").asText());
                }
            }
            if (faces.size() == 0) {
                reply.put("message", "No new photos of you.");
            }
            return reply;
        });
        // The answers to pending faces, by tag id (the call carries no token): "1" verifies, "0" rejects.
        server.services.put("UpdateSelfieVerification", request -> {
            List<String> ids = list(StubServer.text(request, "selfie_tagid"));
            List<String> answers = list(StubServer.text(request, "user_verification"));
            if (ids.isEmpty() || ids.size() != answers.size()) {
                throw new StubServer.Failure("Please answer for each photo.");
            }
            List<StubServer.Tag> found = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                StubServer.Tag tag = null;
                for (StubServer.Tag t : server.tags) {
                    tag = t.id.equals(ids.get(i)) && t.state.equals("pending") ? t : tag;
                }
                if (tag == null || !answers.get(i).matches("[01]")) {
                    throw new StubServer.Failure("This photo has already been answered.");
                }
                found.add(tag);
            }
            for (int i = 0; i < found.size(); i++) {
                found.get(i).state = answers.get(i).equals("1") ? "verified" : "rejected";
                found.get(i).verifiedtime = answers.get(i).equals("1") ? StubServer.now() : null;
            }
            return server.success(answers.contains("1") ? "Your photos have been added." : "Thank you for your answer.");
        });
        // Every venue's position, as BusinessLoc reads it (the app sends nothing).
        server.services.put("GetBusinessLocationData", request -> {
            ObjectNode reply = server.success(null);
            ArrayNode locations = reply.putArray("businessLoc");
            for (JsonNode venue : server.venues) {
                ObjectNode location = locations.addObject().put("businessid", venue.get("id").asInt());
                for (String field : new String[]{"latitude", "longitude", "name", "address1", "logo", "description"}) {
                    location.put(field, venue.get(field).asText());
                }
                location.put("isDelete", "0").put("lastNotificationTime", "");
            }
            return reply;
        });
        // A new profile photo: saved as a new file; the reply's user names it as its image.
        server.services.put("UpdateUserSelfie", request -> {
            StubServer.Account account = server.requireUser(request);
            if (StubServer.text(request, "selfipic").trim().isEmpty()) {
                throw new StubServer.Failure("Please take a selfie.");
            }
            saveSelfie(server, account, StubServer.text(request, "selfipic"));
            return userReply(server, account, "Your photo has been updated.");
        });
        // The profile's details; fields the app leaves out stay as they are; username and email stay unique.
        server.services.put("EditProfile", request -> {
            StubServer.Account account = server.requireUser(request);
            String username = StubServer.text(request, "username").trim();
            String email = StubServer.text(request, "email").trim();
            if (username.isEmpty() || username.contains(" ") || !AccountServices.validEmail(email)) {
                throw new StubServer.Failure("Please enter a username without spaces and a valid email.");
            }
            for (StubServer.Account other : server.accounts.values()) {
                if (other != account && other.user.get("username").asText().equalsIgnoreCase(username)) {
                    throw new StubServer.Failure("This username is already taken.");
                }
                if (other != account && other.user.get("email").asText().equalsIgnoreCase(email)) {
                    throw new StubServer.Failure("This email is already registered.");
                }
            }
            if (request.has("selfipic") && !StubServer.text(request, "selfipic").trim().isEmpty()) {
                saveSelfie(server, account, StubServer.text(request, "selfipic"));
            }
            account.user.put("username", username).put("email", email);
            String[][] fields = {{"firstname", "firstname"}, {"city", "city"}, {"phoneno", "phone_no"}, {"gender", "gender"}, {"dob", "dob"}};
            for (String[] field : fields) {
                if (request.hasNonNull(field[0])) {
                    account.user.put(field[1], request.get(field[0]).asText());
                }
            }
            return userReply(server, account, "Your profile has been updated.");
        });
        // A new password, only with the current one.
        server.services.put("ChangePassword", request -> {
            StubServer.Account account = server.requireUser(request);
            if (account.passwordHash == null || !account.passwordHash.equals(StubServer.hash(StubServer.text(request, "oldpassword")))) {
                throw new StubServer.Failure("Your current password is not correct.");
            }
            if (StubServer.text(request, "newpassword").length() < 6) {
                throw new StubServer.Failure("The new password must have at least 6 characters.");
            }
            account.passwordHash = StubServer.hash(StubServer.text(request, "newpassword"));
            return server.success("Your password has been changed.");
        });
        // Ends the session of the token sent, which is refused from then on; a call without a
        // known token has no session to end and still logs the phone out.
        server.services.put("LogoutUser", request -> {
            String token = StubServer.text(request, "secret_key");
            for (StubServer.Account account : server.accounts.values()) {
                if (!token.isEmpty() && token.equals(account.token)) {
                    account.token = null;
                }
            }
            return server.success("You have been logged out.");
        });
    }

    /** The non-empty elements of a comma list ("12,15," gives 12 and 15). */
    private static List<String> list(String commas) {
        List<String> items = new ArrayList<>();
        for (String item : commas.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    /** Saves a base64 picture as the account's new photo file (AccountServices.saveSelfie). */
    private static void saveSelfie(StubServer server, StubServer.Account account, String base64) throws StubServer.Failure {
        account.user.put("image", AccountServices.saveSelfie(server, base64)).put("modified", StubServer.now());
    }

    private static ObjectNode userReply(StubServer server, StubServer.Account account, String message) {
        ObjectNode reply = server.success(message);
        reply.putArray("user").add(account.user.deepCopy());
        return reply;
    }
}
