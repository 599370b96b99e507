package com.garrilix.stub;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's user data (in the backend's place): "user" answers the data of a sid; an
 * empty sid is a new install, which gets a new sid, the new-user coin amount and the red-packet
 * switch on.
 */
final class UserRoutes {

    static final String NEW_USER_GOLD = "5000";

    static void register(StubServer server) {
        final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
        server.route("user", params -> {
            String sid = params.get("sid");
            if (sid == null || sid.isEmpty()) {
                Map<String, Object> user = new LinkedHashMap<>();
                sid = UUID.randomUUID().toString().replace("-", "");
                user.put("sid", sid);
                user.put("newUserGold", NEW_USER_GOLD);
                user.put("nuserRedSwitch", 1);
                users.put(sid, user);
            }
            Map<String, Object> user = users.get(sid);
            if (user == null) {
                throw new StubServer.Failure(401, "unknown sid");
            }
            return user;
        });
    }
}
