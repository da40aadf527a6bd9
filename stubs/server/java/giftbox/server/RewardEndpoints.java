// Part of the backend stand-in (see BackendStub): the gift-card and product catalogue, gift-card
// orders, shipping addresses and product exchanges.
package giftbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

final class RewardEndpoints {
    private RewardEndpoints() {
    }

    static void register(BackendStub stub) {
        JsonArray cards = stub.seedCopy("gift_cards").getAsJsonArray();
        // The stock is the stand-in's, shared by all users.
        JsonArray products = stub.seedCopy("products").getAsJsonArray();
        stub.handle("reward/list", request -> {
            JsonObject reply = new JsonObject();
            reply.add("cards", cards);
            synchronized (products) {
                reply.add("products", products.deepCopy());
            }
            return reply;
        });
        // The balance a card's coins are checked against before the order.
        stub.handle("card/check", request -> {
            request.stub.countEvent("card/check");
            return balance(request.user);
        });
        // An order debits the card's coins, or is refused without them.
        stub.handle("card/order", request -> {
            request.stub.countEvent("card/order");
            JsonObject card = find(cards, "card_id", request.num("card_id"));
            if (card == null) {
                return BackendStub.fail(404, "no such card");
            }
            if (!request.user.debit(card.get("amount").getAsInt())) {
                return BackendStub.fail(2, "Not enough coins");
            }
            JsonObject order = new JsonObject();
            JsonArray history = request.user.history("card");
            synchronized (history) {
                order.addProperty("order_id", history.size() + 1);
                order.add("card", card.deepCopy());
                order.addProperty("email", request.str("email"));
                order.addProperty("country", request.str("country"));
                order.addProperty("create_time", now());
                order.addProperty("status", 0);
                history.add(order);
            }
            JsonObject reply = balance(request.user);
            reply.add("order_id", order.get("order_id"));
            return reply;
        });
        stub.handle("address/list", request -> addresses(request.user, null));
        // Id 0 adds the address under a new id, another id replaces that address.
        stub.handle("address/save", request -> {
            JsonObject reply = addresses(request.user, request.body.getAsJsonObject("address"));
            return reply != null ? reply : BackendStub.fail(404, "no such address");
        });
        // An exchange debits the product's coins, or is refused without them, and lowers the stock.
        // A code product (discount_type other than 0) gets a redeem code; a physical one needs an address.
        stub.handle("product/exchange", request -> {
            synchronized (products) {
                JsonObject product = find(products, "id", request.num("product_id"));
                if (product == null) {
                    return BackendStub.fail(404, "no such product");
                }
                boolean code = product.get("discount_type").getAsInt() != 0;
                if (product.get("remain").getAsInt() <= 0) {
                    return BackendStub.fail(3, "Out of stock");
                }
                if (!code && find(addresses(request.user, null).getAsJsonArray("addresses"), "id", request.num("address_id")) == null) {
                    return BackendStub.fail(4, "Choose a shipping address");
                }
                if (!request.user.debit(product.get("amount").getAsInt())) {
                    return BackendStub.fail(2, "Not enough coins");
                }
                product.addProperty("remain", product.get("remain").getAsInt() - 1);
                JsonObject exchange = new JsonObject();
                exchange.add("product", product.deepCopy());
                exchange.addProperty("redeem_time", now());
                exchange.addProperty("redeem_code", code ? UUID.randomUUID().toString().substring(0, 8).toUpperCase() : null);
                exchange.addProperty("status", code ? 0 : 1);
                exchange.addProperty("remark", request.str("remark"));
                JsonArray history = request.user.history("product");
                synchronized (history) {
                    history.add(exchange);
                }
                JsonObject reply = new JsonObject();
                reply.add("redeem_code", exchange.get("redeem_code"));
                reply.add("status", exchange.get("status"));
                reply.addProperty("balance", request.user.balance());
                reply.addProperty("tips", code ? "Your code is in your history." : "It ships to your address within 7 days.");
                return reply;
            }
        });
    }

    /** The user's addresses after saving the one given, if any; null if its id is unknown. */
    private static JsonObject addresses(User user, JsonObject address) {
        synchronized (user) {
            if (!user.state.has("addresses")) {
                user.state.add("addresses", new JsonArray());
            }
            JsonArray list = user.state.getAsJsonArray("addresses");
            int id = address == null ? -1 : address.get("id").getAsInt();
            if (id == 0) {
                address.addProperty("id", list.size() + 1);
                list.add(address);
            } else if (id > 0) {
                JsonObject old = find(list, "id", id);
                if (old == null) {
                    return null;
                }
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) == old) {
                        list.set(i, address);
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("addresses", list.deepCopy());
            return reply;
        }
    }

    private static JsonObject balance(User user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("balance", user.balance());
        return reply;
    }

    private static JsonObject find(JsonArray array, String key, int id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(key).getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
