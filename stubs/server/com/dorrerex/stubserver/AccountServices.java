/*
 * The stub server's services of sign-up, sign-in, Facebook sign-in, forgotten password and the user token.
 * Mail is not sent: what the server would mail an account is kept in its outbox (mails), and
 * verifyEmail stands for the user following the verification link of such a mail.
 */
package com.dorrerex.stubserver;

import com.dorrerex.stubserver.StubServer.Account;
import com.dorrerex.stubserver.StubServer.Failure;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Puts the account handlers into server.services by name; each reads fields of a JSON request and
 * either answers through server.success or throws Failure with the message the user sees. Every
 * handler except the resend-verification and token ones first passes server.requireTemp; those two
 * instead check the userId's account against its username and email, or against its guid. Accounts
 * are found by username or email with case ignored, or by Facebook id. A Facebook sign-in that
 * matches neither the id nor the email makes an account with no password hash, which Login then
 * refuses, and names it "fb" plus the id when the given username is empty or taken. Signed-in
 * answers carry a new user token and the account's user object as the one element of a "user"
 * array. A mailed verification code replaces the earlier one and verifyEmail removes it, so each
 * link works once, and a selfie is saved only when its decoded bytes start like a PNG or JPEG.
 */
public final class AccountServices {

    /** The mails the server sent each account, oldest first; they go with the account at a reset. */
    private static final Map<Account, List<String>> MAILS = Collections.synchronizedMap(new WeakHashMap<>());
    /** The code of each account's unused verification link. */
    private static final Map<Account, String> VERIFY_CODES = Collections.synchronizedMap(new WeakHashMap<>());

    private AccountServices() {
    }

    /** What the server mailed the account, oldest first. */
    public static List<String> mails(Account account) {
        return new ArrayList<>(MAILS.getOrDefault(account, Collections.emptyList()));
    }

    /**
     * The user follows the link of the last verification mail: the account becomes verified.
     * False when no link was mailed or it was used already.
     */
    public static boolean verifyEmail(Account account) {
        if (VERIFY_CODES.remove(account) == null) {
            return false;
        }
        account.user.put("is_emailverified", "1");
        return true;
    }

    private static void mail(Account account, String text) {
        MAILS.computeIfAbsent(account, a -> new ArrayList<>()).add(text);
    }

    private static String mailVerification(StubServer server, Account account) {
        String code = UUID.randomUUID().toString();
        VERIFY_CODES.put(account, code);
        String email = account.user.get("email").asText();
        mail(account, "To " + email + ": confirm your email at " + server.baseUrl() + "Mobile/verify?code=" + code);
        return "We have sent a verification link to " + email + ".";
    }

    static void register(StubServer server) {
        server.services.put("Register", request -> {
            server.requireTemp(request);
            String username = StubServer.text(request, "username").trim();
            String email = StubServer.text(request, "email").trim();
            String password = StubServer.text(request, "password");
            if (username.isEmpty() || username.contains(" ")) {
                throw new Failure("Please choose a username without spaces.");
            }
            if (!validEmail(email)) {
                throw new Failure("Please enter a valid email address.");
            }
            if (password.length() < 6) {
                throw new Failure("The password must have at least 6 characters.");
            }
            if (find(server, "username", username) != null) {
                throw new Failure("The username " + username + " is taken.");
            }
            if (find(server, "email", email) != null) {
                throw new Failure("This email is already registered. Please sign in.");
            }
            String selfie = saveSelfie(server, StubServer.text(request, "selfipic"));
            Account account = server.addAccount(username, email, password);
            details(account, request, selfie);
            return reply(server, account, "Your account is created. " + mailVerification(server, account)
                    + " Please verify your email, then sign in.");
        });
        server.services.put("Login", request -> {
            server.requireTemp(request);
            String name = StubServer.text(request, "username").trim();
            Account account = find(server, "username", name);
            account = account != null ? account : find(server, "email", name);
            if (account == null || account.passwordHash == null
                    || !account.passwordHash.equals(StubServer.hash(StubServer.text(request, "password")))) {
                throw new Failure("Invalid username or password.");
            }
            device(account, request);
            return reply(server, account, "Welcome back, " + account.user.get("username").asText() + ".");
        });
        server.services.put("UserExistWithEmail", request -> {
            server.requireTemp(request);
            String email = StubServer.text(request, "email").trim();
            if (!validEmail(email)) {
                throw new Failure("Please enter a valid email address.");
            }
            boolean exists = find(server, "email", email) != null;
            return server.success(exists ? "This email is already registered. Please sign in." : null)
                    .put("isExist", exists ? "YES" : "NO");
        });
        server.services.put("UserExistWithFacebookID", request -> {
            server.requireTemp(request);
            Account account = byFacebookId(server, facebookId(request));
            if (account == null) {
                return server.success(null).put("isExist", "NO");
            }
            device(account, request);
            return reply(server, account, null).put("isExist", "YES");
        });
        server.services.put("LoginWithFB", request -> {
            server.requireTemp(request);
            String facebookId = facebookId(request);
            String email = StubServer.text(request, "email").trim();
            Account account = byFacebookId(server, facebookId);
            if (account == null && !email.isEmpty()) {
                if (!validEmail(email)) {
                    throw new Failure("Please enter a valid email address.");
                }
                account = find(server, "email", email);
            }
            if (account == null) {
                String username = StubServer.text(request, "username").trim();
                if (username.isEmpty() || find(server, "username", username) != null) {
                    username = "fb" + facebookId;
                }
                account = server.addAccount(username, email, null);
                details(account, request, saveSelfie(server, StubServer.text(request, "selfipic")));
            }
            account.facebookId = facebookId;
            account.user.put("facebook_id", facebookId);
            device(account, request);
            return reply(server, account, "Welcome, " + account.user.get("username").asText() + ".");
        });
        server.services.put("ForgotPassword", request -> {
            server.requireTemp(request);
            Account account = find(server, "email", StubServer.text(request, "email").trim());
            if (account == null) {
                throw new Failure("No account is registered with this email.");
            }
            String email = account.user.get("email").asText();
            mail(account, "To " + email + ": reset your password at " + server.baseUrl()
                    + "Mobile/resetPassword?code=" + UUID.randomUUID());
            return server.success("We have sent a link to reset your password to " + email + ".");
        });
        server.services.put("ReSendEmailVerificatoinMail", request -> {
            Account account = server.accounts.get(StubServer.text(request, "userId"));
            if (account == null || !account.user.get("username").asText().equals(StubServer.text(request, "username"))
                    || !account.user.get("email").asText().equalsIgnoreCase(StubServer.text(request, "email"))) {
                throw new Failure("No such account.");
            }
            if ("1".equals(account.user.get("is_emailverified").asText())) {
                throw new Failure("Your email is already verified. Please sign in.");
            }
            return server.success(mailVerification(server, account));
        });
        server.services.put("updateTokenforUser", request -> {
            Account account = server.accounts.get(StubServer.text(request, "userId"));
            if (account == null || !account.user.get("guid").asText().equals(StubServer.text(request, "guid"))) {
                throw new Failure("Unknown user. Please log in again.");
            }
            return server.success(null).put("userToken", server.newToken(account));
        });
    }

    static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** The account whose user field ("username" or "email") has this value, case aside, or null. */
    private static Account find(StubServer server, String field, String value) {
        for (Account account : server.accounts.values()) {
            if (!value.isEmpty() && value.equalsIgnoreCase(account.user.get(field).asText())) {
                return account;
            }
        }
        return null;
    }

    private static String facebookId(JsonNode request) throws Failure {
        String id = StubServer.text(request, "facebookid");
        if (id.isEmpty()) {
            throw new Failure("Facebook sign-in failed. Please try again.");
        }
        return id;
    }

    private static Account byFacebookId(StubServer server, String facebookId) {
        for (Account account : server.accounts.values()) {
            if (facebookId.equals(account.facebookId)) {
                return account;
            }
        }
        return null;
    }

    /** A new account's names, gender, birthday, selfie and device, as the request gives them. */
    private static void details(Account account, JsonNode request, String selfie) {
        for (String field : new String[]{"firstname", "lastname", "gender", "dob"}) {
            account.user.put(field, StubServer.text(request, field));
        }
        account.user.put("image", selfie);
        device(account, request);
    }

    private static void device(Account account, JsonNode request) {
        account.user.put("device_id", StubServer.text(request, "deviceid"))
                .put("device_type", StubServer.text(request, "devicetype"));
    }

    /**
     * Saves a base64 picture (PNG or JPEG) in the selfie folder and gives its file name; "" for
     * none.
     */
    static String saveSelfie(StubServer server, String base64) throws Failure {
        if (base64.isEmpty()) {
            return "";
        }
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        boolean png = image.length > 8 && image[0] == (byte) 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        boolean jpeg = image.length > 3 && image[0] == (byte) 0xFF && image[1] == (byte) 0xD8;
        if (!png && !jpeg) {
            throw new Failure("The selfie could not be read. Please take it again.");
        }
        String name = "selfie" + server.newId() + (png ? ".png" : ".jpg");
        try {
            Files.write(new File(server.selfieDir, name).toPath(), image);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return name;
    }

    /** The signed-in answer: a new user token and the user, as DTOLogin reads them. */
    private static ObjectNode reply(StubServer server, Account account, String message) {
        ObjectNode reply = server.success(message).put("usertoken", server.newToken(account));
        reply.putArray("user").add(account.user);
        return reply;
    }
}
