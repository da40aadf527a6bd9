// Shared by the ad SDK stand-ins (com.obrivio, com.facebook.ads), not part of any SDK: reads the ads
// they deliver from stubs/sdk/ad_inventory.json (or the file named by -Dgiftbox.ads), whose image
// URLs the backend stand-in serves (AdEndpoints), and delivers callbacks on the main thread as a
// network load would.
package standin;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class AdInventory {
    public static final class Entry {
        public final String name, description, action, icon, cover;
        public final float rating;
        public final int appType;

        Entry(JSONObject o) {
            name = o.optString("name");
            description = o.optString("description");
            action = o.optString("action");
            icon = o.optString("icon");
            cover = o.optString("cover");
            rating = (float) o.optDouble("rating", 0);
            appType = o.optInt("app_type");
        }
    }

    private AdInventory() {
    }

    /** The first max ads of one network's list; an empty list is a no-fill. */
    public static List<Entry> read(String network, int max) throws Exception {
        JSONArray list = new JSONObject(text()).optJSONArray(network);
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; list != null && i < list.length() && i < max; i++) {
            entries.add(new Entry(list.getJSONObject(i)));
        }
        return entries;
    }

    private static String text() throws Exception {
        return new String(Files.readAllBytes(Paths.get(System.getProperty("giftbox.ads", "stubs/sdk/ad_inventory.json"))), StandardCharsets.UTF_8);
    }

    public static void deliver(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
