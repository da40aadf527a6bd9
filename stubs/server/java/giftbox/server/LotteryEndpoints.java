// Part of the backend stand-in (see BackendStub): the lottery wheel. The prize list comes from
// seed.json "lottery"; each user gets free_per_day free draws a day, then a draw costs "cost" coins.
// A draw picks a prize, credits it and records it in the user's "prize" history.
package giftbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

final class LotteryEndpoints {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final Random RANDOM = new Random();

    private LotteryEndpoints() {
    }

    static void register(BackendStub stub) {
        stub.handle("lottery/prizes", request -> {
            JsonObject reply = state(request);
            reply.add("prizes", request.stub.seedCopy("lottery").getAsJsonObject().get("prizes"));
            reply.addProperty("lucky_desc", config(request).get("lucky_desc").getAsString());
            reply.addProperty("fb_ad_count", 0);
            return reply;
        });
        stub.handle("lottery/draw", request -> {
            User user = request.user;
            JsonObject config = config(request);
            synchronized (user) {
                boolean free = freeLeft(user, config) > 0;
                if (!free && !user.debit(config.get("cost").getAsInt())) {
                    return BackendStub.fail(402, "not enough coins");
                }
                if (free) {
                    user.state.addProperty("lottery_used", user.state.get("lottery_used").getAsInt() + 1);
                }
                JsonArray prizes = config.getAsJsonArray("prizes");
                JsonObject prize = prizes.get(RANDOM.nextInt(prizes.size())).getAsJsonObject().deepCopy();
                user.credit(prize.get("amount").getAsInt());
                JsonObject record = new JsonObject();
                record.add("prize", prize);
                record.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                user.history("prize").add(record);
                JsonObject reply = state(request);
                reply.add("prize", prize);
                return reply;
            }
        });
    }

    private static JsonObject config(Request request) {
        return request.stub.seed().getAsJsonObject("lottery");
    }

    /** The free draws left today; a new day gives free_per_day again. */
    private static int freeLeft(User user, JsonObject config) {
        long day = System.currentTimeMillis() / DAY;
        if (!user.state.has("lottery_day") || user.state.get("lottery_day").getAsLong() != day) {
            user.state.addProperty("lottery_day", day);
            user.state.addProperty("lottery_used", 0);
        }
        return Math.max(0, config.get("free_per_day").getAsInt() - user.state.get("lottery_used").getAsInt());
    }

    /** balance, cost (amount), free_count, free_status and next_free_time (ms until tomorrow's free draws, 0 while some are left). */
    private static JsonObject state(Request request) {
        JsonObject config = config(request);
        int free = freeLeft(request.user, config);
        JsonObject reply = new JsonObject();
        reply.addProperty("balance", request.user.balance());
        reply.addProperty("amount", config.get("cost").getAsInt());
        reply.addProperty("free_count", free);
        reply.addProperty("free_status", free > 0 ? 1 : 0);
        reply.addProperty("next_free_time", free > 0 ? 0 : DAY - System.currentTimeMillis() % DAY);
        return reply;
    }
}
