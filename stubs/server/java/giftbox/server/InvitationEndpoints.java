// Part of the backend stand-in (see BackendStub): the invitation screen's data: each
// user's own invitation code, the friends who came with it and the coins they brought, and the
// rules text of seed.json's "invitation".
package giftbox.server;

import com.google.gson.JsonObject;

final class InvitationEndpoints {
    private InvitationEndpoints() {
    }

    static void register(BackendStub stub) {
        final String desc = stub.seed().getAsJsonObject("invitation").get("desc").getAsString();
        stub.handle("invitation/code", request -> {
            JsonObject state = request.user.state;
            JsonObject reply = new JsonObject();
            synchronized (request.user) {
                // One code per user, made on the first ask and kept.
                if (!state.has("invitation_code")) {
                    state.addProperty("invitation_code", "GB" + request.user.uid);
                }
                reply.add("invitation_code", state.get("invitation_code"));
                reply.addProperty("invitation_count", state.has("invitation_count") ? state.get("invitation_count").getAsInt() : 0);
                reply.addProperty("rewards", state.has("invitation_rewards") ? state.get("invitation_rewards").getAsInt() : 0);
            }
            reply.addProperty("desc", desc);
            return reply;
        });
    }
}
