/*
 * One gift-card order: the nested Card describes what was ordered, and create_time, an unparsed
 * string, says when.
 */
package com.pelrarel.giftbox.bean;

/** A gift card the user ordered. */
public class HistoryRewardBean {
    private Card card;
    private String create_time;

    public Card getCard() {
        return card;
    }

    public String getCreate_time() {
        return create_time;
    }

    /** The gift card as the catalogue lists it; price like "$25". */
    public static class Card {
        private String card_type_name;
        private String icon;
        /**
         * A display string rather than a number, so any sum or comparison must parse it first,
         * e.g. "$25" to 25.
         */
        private String price;

        public String getCard_type_name() {
            return card_type_name;
        }

        public String getIcon() {
            return icon;
        }

        public String getPrice() {
            return price;
        }
    }
}
