// Stand-in for the Obrivio mediation ad SDK (no public artifact), written from the project's calls:
// one native ad, from an entry of the inventory.
package com.obrivio;

import java.util.Collections;
import java.util.List;

import standin.AdInventory;

public final class Ad {
    private final AdInventory.Entry entry;

    Ad(AdInventory.Entry entry) {
        this.entry = entry;
    }

    /** The cover image URLs; the inventory has one cover, served for every size. */
    public List<String> getCreatives(String size) {
        return Collections.singletonList(entry.cover);
    }

    public String getIcon() {
        return entry.icon;
    }

    public String getName() {
        return entry.name;
    }

    /** 3 is a page to view, anything else an app to install. */
    public int getAppType() {
        return entry.appType;
    }

    public String getDescription() {
        return entry.description;
    }

    public float getStoreRating() {
        return entry.rating;
    }

    public float getRate() {
        return entry.rating;
    }
}
