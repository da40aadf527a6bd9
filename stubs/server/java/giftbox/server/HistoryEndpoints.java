// Part of the backend stand-in (see BackendStub): the user's history lists, newest first, as the
// other areas record them in user.history(kind).
package giftbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class HistoryEndpoints {
    private HistoryEndpoints() {
    }

    static void register(BackendStub stub) {
        stub.handle("history/offers", request -> reply("offers", request.user.history("offer")));
        stub.handle("history/tasks", request -> reply("business_tasks", request.user.history("task")));
        stub.handle("history/prizes", request -> reply("prizes", request.user.history("prize")));
        stub.handle("history/rewards", request -> {
            JsonObject reply = reply("cards", request.user.history("card"));
            reply.add("products", newestFirst(request.user.history("product")));
            return reply;
        });
    }

    private static JsonObject reply(String key, JsonArray records) {
        JsonObject reply = new JsonObject();
        reply.add(key, newestFirst(records));
        return reply;
    }

    private static JsonArray newestFirst(JsonArray records) {
        JsonArray list = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) {
            list.add(records.get(i));
        }
        return list;
    }
}
