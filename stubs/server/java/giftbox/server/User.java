// Part of the backend stand-in (see BackendStub): one user's state, kept in memory.
package giftbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class User {
    public final String uid;
    private int balance;
    /** Each area's history lists, by kind (for example "product", "card", "prize", "offer", "task"). */
    private final Map<String, JsonArray> history = new ConcurrentHashMap<>();
    /** Each area's other per-user state, by key. */
    public final JsonObject state = new JsonObject();

    User(String uid) {
        this.uid = uid;
    }

    public synchronized int balance() {
        return balance;
    }

    public synchronized void credit(int coins) {
        balance += coins;
    }

    /** Takes the coins if the user has them; false, and nothing taken, if not. */
    public synchronized boolean debit(int coins) {
        if (coins < 0 || balance < coins) {
            return false;
        }
        balance -= coins;
        return true;
    }

    public synchronized JsonArray history(String kind) {
        return history.computeIfAbsent(kind, k -> new JsonArray());
    }
}
