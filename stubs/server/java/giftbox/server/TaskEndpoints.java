// Part of the backend stand-in (see BackendStub): the Earn tab (task offers, daily sign-in, share
// task rewards, video permission and credit) and the Amazon tasks (list, browse credit, order ids).
package giftbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

final class TaskEndpoints {
    private TaskEndpoints() {
    }

    static void register(BackendStub stub) {
        // The offers, without the share tasks the user has claimed.
        stub.handle("task/offers", request -> {
            JsonArray tasks = new JsonArray();
            for (JsonElement offer : request.stub.seedCopy("task_offers").getAsJsonArray()) {
                if (!done(request.user.history("offer"), "task_id", offer.getAsJsonObject().get("task_id").getAsInt())) {
                    tasks.add(offer);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("tasks", tasks);
            return reply;
        });
        stub.handle("task/daily/detail", request -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("balance", request.user.balance());
            reply.addProperty("current_index", signedIndex(request.user, LocalDate.now().toEpochDay()));
            reply.add("signlist", request.stub.seedCopy("daily_signs"));
            return reply;
        });
        // Signing today credits the next day of the 7-day strip, once a day; a missed day starts again.
        stub.handle("task/daily/sign", request -> {
            long today = LocalDate.now().toEpochDay();
            if (request.num("day") != today) {
                return BackendStub.fail(400, "You can sign in for today only");
            }
            JsonArray signs = request.stub.seed().getAsJsonArray("daily_signs");
            User user = request.user;
            synchronized (user) {
                if (user.state.has("daily_day") && user.state.get("daily_day").getAsLong() == today) {
                    return BackendStub.fail(409, "You have signed in today");
                }
                int index = (signedIndex(user, today) + 1) % signs.size();
                int amount = signs.get(index).getAsInt();
                user.credit(amount);
                user.state.addProperty("daily_day", today);
                user.state.addProperty("daily_index", index);
                JsonObject reply = new JsonObject();
                reply.addProperty("amount", amount);
                reply.addProperty("current_index", index);
                return reply;
            }
        });
        // A share or like-page task's reward, once per task.
        stub.handle("task/offer/claim", request -> {
            JsonObject offer = find(request.stub.seed().getAsJsonArray("task_offers"), "task_id", request.num("task_id"));
            int type = offer == null ? 0 : offer.get("task_type_id").getAsInt();
            if (type != 5 && type != 6) {
                return BackendStub.fail(404, "No such share task");
            }
            synchronized (request.user) {
                if (done(request.user.history("offer"), "task_id", request.num("task_id"))) {
                    return BackendStub.fail(409, "This task is done");
                }
                return credit(request.user, offer.get("task_id").getAsInt(), offer.get("name").getAsString(),
                        offer.get("amount").getAsInt());
            }
        });
        stub.handle("task/video/permission", request -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("could_play", videosToday(request) < video(request, "daily_limit") ? 1 : 0);
            return reply;
        });
        stub.handle("task/video/credit", request -> {
            synchronized (request.user) {
                int watched = videosToday(request);
                if (watched >= video(request, "daily_limit")) {
                    return BackendStub.fail(403, "No more videos today");
                }
                request.user.state.addProperty("video_day", LocalDate.now().toEpochDay());
                request.user.state.addProperty("video_count", watched + 1);
                return credit(request.user, 0, "Video", video(request, "amount"));
            }
        });
        // The Amazon tasks not done yet: not credited (history "task") and no order id committed.
        stub.handle("task/amazon/list", request -> {
            JsonObject amazon = request.stub.seed().getAsJsonObject("amazon");
            JsonArray tasks = new JsonArray();
            for (JsonElement task : amazon.getAsJsonArray("tasks")) {
                int id = task.getAsJsonObject().get("id").getAsInt();
                if (!browsed(request.user, id) && !done(orders(request.user), "task_id", id)) {
                    tasks.add(task.deepCopy());
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("is_fresh", request.user.history("task").size() == 0 ? 1 : 0);
            reply.add("amzon_user_info", new JsonObject());
            reply.add("business_tasks", tasks);
            reply.add("banner", amazon.get("banner"));
            return reply;
        });
        // A browse task (task_type 0) credits its coins once.
        stub.handle("task/amazon/browse", request -> {
            JsonObject task = amazonTask(request);
            if (task == null || task.get("task_type").getAsInt() != 0) {
                return BackendStub.fail(404, "No such browse task");
            }
            synchronized (request.user) {
                if (browsed(request.user, task.get("id").getAsInt())) {
                    return BackendStub.fail(409, "This task is done");
                }
                request.user.credit(task.get("task_amount").getAsInt());
                JsonObject record = new JsonObject();
                record.add("business_task", task.deepCopy());
                record.addProperty("create_time", now());
                record.addProperty("status", 1);
                request.user.history("task").add(record);
            }
            JsonObject reply = new JsonObject();
            reply.add("amount", task.get("task_amount"));
            return reply;
        });
        // A buy task's order id is kept for review, once per task; the coins come after review.
        stub.handle("task/amazon/order", request -> {
            JsonObject task = amazonTask(request);
            String orderId = request.str("order_id");
            if (task == null || task.get("task_type").getAsInt() == 0) {
                return BackendStub.fail(404, "No such buy task");
            }
            if (orderId == null || !orderId.matches("[0-9]{3}-[0-9]{7}-[0-9]{7}")) {
                return BackendStub.fail(400, "Malformed order id");
            }
            synchronized (request.user) {
                if (done(orders(request.user), "task_id", task.get("id").getAsInt())) {
                    return BackendStub.fail(409, "An order id for this task is under review");
                }
                JsonObject order = new JsonObject();
                order.add("task_id", task.get("id"));
                order.addProperty("order_id", orderId);
                order.addProperty("create_time", now());
                orders(request.user).add(order);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 0);
            reply.addProperty("title", "Order id committed");
            reply.addProperty("desc", "We credit " + task.get("task_amount").getAsInt() + " coins once the order is confirmed.");
            reply.addProperty("next_time", 86400);
            return reply;
        });
    }

    /** The strip index signed last, if signed today or yesterday; -1 when the streak is broken. */
    private static int signedIndex(User user, long today) {
        if (!user.state.has("daily_day") || user.state.get("daily_day").getAsLong() < today - 1) {
            return -1;
        }
        return user.state.get("daily_index").getAsInt();
    }

    private static JsonObject credit(User user, int taskId, String name, int amount) {
        user.credit(amount);
        JsonObject record = new JsonObject();
        record.addProperty("task_id", taskId);
        record.addProperty("name", name);
        record.addProperty("amount", amount);
        record.addProperty("create_time", now());
        user.history("offer").add(record);
        JsonObject reply = new JsonObject();
        reply.addProperty("amount", amount);
        reply.addProperty("balance", user.balance());
        return reply;
    }

    private static int video(Request request, String key) {
        return request.stub.seed().getAsJsonObject("video").get(key).getAsInt();
    }

    private static int videosToday(Request request) {
        JsonObject state = request.user.state;
        boolean today = state.has("video_day") && state.get("video_day").getAsLong() == LocalDate.now().toEpochDay();
        return today ? state.get("video_count").getAsInt() : 0;
    }

    private static JsonObject amazonTask(Request request) {
        return find(request.stub.seed().getAsJsonObject("amazon").getAsJsonArray("tasks"), "id", request.num("task_id"));
    }

    private static boolean browsed(User user, int taskId) {
        for (JsonElement record : user.history("task")) {
            if (record.getAsJsonObject().getAsJsonObject("business_task").get("id").getAsInt() == taskId) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray orders(User user) {
        if (!user.state.has("amazon_orders")) {
            user.state.add("amazon_orders", new JsonArray());
        }
        return user.state.getAsJsonArray("amazon_orders");
    }

    private static boolean done(JsonArray records, String key, int id) {
        return find(records, key, id) != null;
    }

    private static JsonObject find(JsonArray list, String key, int id) {
        for (JsonElement element : list) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(key) && object.get(key).getAsInt() == id) {
                return object;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
