// Part of the backend stand-in (see BackendStub): login, balance, notifications, the startup
// reward and the statistics events.
package giftbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(BackendStub stub) {
        JsonObject seed = stub.seed().getAsJsonObject("account");
        // Login with a known uid is that user again; otherwise a new user.
        stub.handle("login", true, request -> {
            User user = request.user != null ? request.user : request.stub.newUser();
            int fresh = request.user == null ? 1 : 0;
            JsonObject reply = new JsonObject();
            reply.addProperty("uid", user.uid);
            reply.addProperty("account_id", user.uid);
            reply.addProperty("is_fresh_user", fresh);
            reply.addProperty("novice_guide", fresh);
            return reply;
        });
        stub.handle("balance", request -> balance(request.user));
        // Each notification of the seed reaches a user once.
        stub.handle("notifications", request -> {
            JsonObject reply = new JsonObject();
            boolean sent = request.user.state.has("notified");
            request.user.state.addProperty("notified", true);
            reply.add("data", sent ? new JsonArray() : seed.get("notifications").deepCopy());
            return reply;
        });
        // The guide screen's startup reward: credited once per user, later claims credit 0.
        stub.handle("startup_reward", request -> {
            int amount = 0;
            synchronized (request.user) {
                if (!request.user.state.has("startup_reward")) {
                    amount = seed.get("startup_reward").getAsInt();
                    request.user.state.addProperty("startup_reward", amount);
                    request.user.credit(amount);
                }
            }
            JsonObject reply = balance(request.user);
            reply.addProperty("amount", amount);
            return reply;
        });
        stub.handle("statistics", true, request -> {
            request.stub.countEvent(request.str("event"));
            return new JsonObject();
        });
    }

    static JsonObject balance(User user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("balance", user.balance());
        reply.addProperty("total_balance", user.balance());
        reply.addProperty("frozen_balance", 0);
        return reply;
    }
}
