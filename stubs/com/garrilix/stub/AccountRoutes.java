package com.garrilix.stub;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the backend's account routes (adConfig, register, login, pay), state in memory.
 * A registered user gets a uid; adConfig flags a registered uid as an app-store user. Billing is
 * not rebuilt: pay answers that the order is not paid.
 */
final class AccountRoutes {

    static void register(StubServer server) {
        final Map<String, String> passwords = new HashMap<>();
        final Map<String, String> uids = new HashMap<>();
        server.route("adConfig", params -> {
            String uid = params.get("uid");
            if (uid == null || uid.isEmpty()) {
                throw new StubServer.Failure(400, "uid is empty");
            }
            return Collections.singletonMap("isAppStore", uids.containsValue(uid));
        });
        server.route("register", params -> {
            String phone = params.get("phone");
            if (passwords.containsKey(phone)) {
                throw new StubServer.Failure(409, "phone " + phone + " is already registered");
            }
            passwords.put(phone, params.get("psw"));
            uids.put(phone, "u" + (uids.size() + 1));
            return Collections.singletonMap("uid", uids.get(phone));
        });
        server.route("login", params -> {
            String phone = params.get("phone");
            if (!passwords.containsKey(phone) || !passwords.get(phone).equals(params.get("psw"))) {
                throw new StubServer.Failure(401, "wrong phone or password");
            }
            return Collections.singletonMap("uid", uids.get(phone));
        });
        server.route("pay", params -> {
            String order = params.get("mchOrderNo");
            throw new StubServer.Failure(402, "order " + order + " is not paid");
        });
    }
}
