package com.garrilix.stub;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in server routes of the tool box, in place of the app's backend: the tool list (tools.json
 * beside this class, shipped with the server) and the free-traffic page.
 */
final class ToolRoutes {

    static void register(StubServer server) {
        // For a sid: a list holding one WiFiTextBean, {"data": [{"type", "title" (icon)}...]}.
        server.route("tools", params -> Collections.singletonList(Collections.singletonMap("data", readTools())));
        server.route("freeTraffic", params -> "免费流量");
    }

    private static List<?> readTools() throws StubServer.Failure {
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("tools.json"), "UTF-8")) {
            return new Gson().fromJson(in, List.class);
        } catch (Exception e) {
            throw new StubServer.Failure(500, "no tool list: " + e);
        }
    }
}
