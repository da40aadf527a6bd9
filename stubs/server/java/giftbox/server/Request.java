// Part of the backend stand-in (see BackendStub): one request's JSON body and its user.
package giftbox.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Request {
    public final JsonObject body;
    public final User user;
    public final BackendStub stub;

    Request(BackendStub stub, JsonObject body) {
        this.stub = stub;
        this.body = body;
        JsonElement uid = body.get("uid");
        this.user = uid == null || uid.isJsonNull() ? null : stub.user(uid.getAsString());
    }

    public String str(String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public int num(String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }
}
