// Part of the backend stand-in (see BackendStub): the offer wall ("wall" in seed.json), the click
// and install callbacks its offers carry, and the Processing tab: the installed offers that pay
// for being reopened on each of their first 7 days, and the daily sign that credits a day once.
package giftbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Date;

final class WallEndpoints {
    static final int DAYS = 7;
    // ReconnectStateType
    static final int EXPIRED = 0, CHECKED = 1, NOTSIGIN = 2, CURRENTSIGN = 3;

    private WallEndpoints() {
    }

    static void register(BackendStub stub) {
        stub.handle("wall/offers", WallEndpoints::offers);
        stub.handle("wall/click", request -> {
            synchronized (request.user) {
                JsonObject state = offerState(request, findByCamp(request, request.num("camp_id")));
                if (state == null) {
                    return BackendStub.fail(404, "no such offer");
                }
                state.addProperty("clicks", state.has("clicks") ? state.get("clicks").getAsInt() + 1 : 1);
                request.stub.countEvent("wall_click:" + request.num("camp_id"));
                return new JsonObject();
            }
        });
        stub.handle("wall/install", request -> {
            synchronized (request.user) {
                JsonObject state = offerState(request, findByCamp(request, request.num("camp_id")));
                if (state == null) {
                    return BackendStub.fail(404, "no such offer");
                }
                if (!state.has("clicks")) {
                    return BackendStub.fail(403, "install without a click");
                }
                if (!state.has("installed_day")) {
                    state.addProperty("installed_day", LocalDate.now().toEpochDay());
                    state.add("signed", new JsonArray());
                }
                return new JsonObject();
            }
        });
        stub.handle("wall/reconnect", WallEndpoints::reconnect);
        stub.handle("wall/sign", WallEndpoints::sign);
    }

    private static JsonArray seedOffers(Request request) {
        return request.stub.seedCopy("wall").getAsJsonObject().getAsJsonArray("offers");
    }

    private static JsonObject findByCamp(Request request, int campId) {
        for (JsonElement e : seedOffers(request)) {
            if (e.getAsJsonObject().getAsJsonObject("app").get("camp_id").getAsInt() == campId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's state for one offer, made on first use; null for no offer. */
    private static JsonObject offerState(Request request, JsonObject offer) {
        if (offer == null) {
            return null;
        }
        if (!request.user.state.has("wall")) {
            request.user.state.add("wall", new JsonObject());
        }
        JsonObject wall = request.user.state.getAsJsonObject("wall");
        String key = offer.getAsJsonObject("app").get("camp_id").getAsString();
        if (!wall.has(key)) {
            wall.add(key, new JsonObject());
        }
        return wall.getAsJsonObject(key);
    }

    /** Which of the 7 days today is for an installed offer (1 on the install day); 0 if not installed. */
    private static long dayIndex(JsonObject state) {
        return state.has("installed_day") ? LocalDate.now().toEpochDay() - state.get("installed_day").getAsLong() + 1 : 0;
    }

    private static boolean signed(JsonObject state, long day) {
        for (JsonElement e : state.getAsJsonArray("signed")) {
            if (e.getAsLong() == day) {
                return true;
            }
        }
        return false;
    }

    /** Day 1 pays the install bonus, the other days the reconnect bonus. */
    private static int dayAmount(JsonObject offer, int day) {
        return offer.get(day == 1 ? "install_amount" : "reconnect_amount").getAsInt();
    }

    private static JsonObject offers(Request request) {
        JsonObject wall = request.stub.seedCopy("wall").getAsJsonObject();
        JsonArray offers = wall.getAsJsonArray("offers");
        int available = 0;
        int installed = 0;
        synchronized (request.user) {
            for (JsonElement e : offers) {
                JsonObject offer = e.getAsJsonObject();
                JsonObject app = offer.getAsJsonObject("app");
                String query = "?uid=" + request.user.uid + "&camp_id=" + app.get("camp_id").getAsInt();
                app.addProperty("click_callback_url", request.stub.url() + "wall/click" + query);
                app.addProperty("install_callback_url", request.stub.url() + "wall/install" + query);
                if (dayIndex(offerState(request, offer)) > 0) {
                    installed++;
                } else {
                    available += offer.get("amount").getAsInt() + offer.get("quantity").getAsInt();
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("datas", offers);
        reply.addProperty("total_count", offers.size());
        reply.addProperty("install_count", installed);
        reply.addProperty("total_guide", wall.get("guide").getAsString());
        reply.addProperty("total_top_field_name", wall.get("top_field_name").getAsString());
        reply.addProperty("total_top_field_value", String.valueOf(available));
        reply.addProperty("total_bottom_field_name", wall.get("bottom_field_name").getAsString());
        reply.addProperty("total_bottom_field_value", String.valueOf(earned(request.user)));
        return reply;
    }

    private static int earned(User user) {
        return user.state.has("wall_earned") ? user.state.get("wall_earned").getAsInt() : 0;
    }

    private static JsonObject reconnect(Request request) {
        JsonArray datas = new JsonArray();
        int today = 0;
        int future = 0;
        long toMidnight = Duration.between(LocalDateTime.now(),
                LocalDate.now().plusDays(1).atStartOfDay()).toMillis();
        synchronized (request.user) {
            for (JsonElement e : seedOffers(request)) {
                JsonObject offer = e.getAsJsonObject();
                JsonObject state = offerState(request, offer);
                long index = dayIndex(state);
                if (index < 1 || index > DAYS) {
                    continue;
                }
                JsonArray detail = new JsonArray();
                for (int day = 1; day <= DAYS; day++) {
                    int status = signed(state, day) ? CHECKED : day == index ? CURRENTSIGN : day < index ? EXPIRED : NOTSIGIN;
                    int amount = dayAmount(offer, day);
                    today += status == CURRENTSIGN ? amount : 0;
                    future += status == NOTSIGIN ? amount : 0;
                    JsonObject sign = new JsonObject();
                    sign.addProperty("day", day);
                    sign.addProperty("status", status);
                    sign.addProperty("amount", amount);
                    detail.add(sign);
                }
                JsonObject app = offer.getAsJsonObject("app");
                JsonObject bean = new JsonObject();
                bean.add("camp_id", app.get("camp_id"));
                bean.add("pkg_name", app.get("mobile_app_id"));
                bean.add("name", app.get("name"));
                bean.add("icon", app.get("icon"));
                for (String key : new String[]{"currency", "task_desc", "guide_desc", "details_desc"}) {
                    bean.add(key, offer.get(key));
                }
                bean.add("extra_reward", offer.get("extra_amount"));
                bean.add("detail", detail);
                bean.addProperty("countdown", signed(state, index) ? toMidnight : 0);
                datas.add(bean);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("datas", datas);
        reply.addProperty("today", today);
        reply.addProperty("future", future);
        return reply;
    }

    private static JsonObject sign(Request request) {
        String pkg = request.str("pkg_name");
        synchronized (request.user) {
            for (JsonElement e : seedOffers(request)) {
                JsonObject offer = e.getAsJsonObject();
                if (!offer.getAsJsonObject("app").get("mobile_app_id").getAsString().equals(pkg)) {
                    continue;
                }
                JsonObject state = offerState(request, offer);
                long index = dayIndex(state);
                if (index < 1) {
                    return BackendStub.fail(404, "offer not installed");
                }
                if (index > DAYS) {
                    return BackendStub.fail(410, "offer days are over");
                }
                if (signed(state, index)) {
                    return BackendStub.fail(409, "already signed today");
                }
                state.getAsJsonArray("signed").add(index);
                int amount = dayAmount(offer, (int) index);
                if (state.getAsJsonArray("signed").size() == DAYS) {
                    amount += offer.get("extra_amount").getAsInt();
                }
                request.user.credit(amount);
                request.user.state.addProperty("wall_earned", earned(request.user) + amount);
                JsonObject history = new JsonObject();
                history.addProperty("amount", amount);
                history.add("name", offer.getAsJsonObject("app").get("name"));
                history.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                request.user.history("offer").add(history);
                JsonObject reply = new JsonObject();
                reply.addProperty("amount", amount);
                reply.addProperty("balance", request.user.balance());
                return reply;
            }
        }
        return BackendStub.fail(404, "no such offer");
    }
}
