/*
 * Reports user actions to the server as fire-and-forget statistics events. Every public method
 * funnels into send. send builds a parameter map from alternating key and value arguments, adds
 * the event name under "event", and posts the map to the statistics endpoint. A shared listener
 * ignores both outcomes of that post. The named helpers exist so each event string is written in
 * one place, and callers never pass raw event names except through send.
 */
package com.pelrarel.giftbox.statistics;

import android.content.Context;

import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.callback.TaskListener;

import java.util.Map;

/**
 * Sends each statistics event to the server's statistics endpoint; the answer is not awaited.
 */
public final class StatisticsReporter {
    /**
     * This listener holds no state, so one instance serves every request. Both callbacks do
     * nothing, so the result of a report never reaches any caller.
     */
    private static final TaskListener IGNORED = new TaskListener() {
        @Override
        public void onSuccess(String response) {
        }

        @Override
        public void onFailure(int code, String message) {
        }
    };

    private StatisticsReporter() {
    }

    /** One event, with alternating keys and values of its details. */
    public static void send(Context context, String event, Object... details) {
        // details must alternate key and value. For example, ("ad_id", "x") gives one pair, and an
        // odd-length list leaves its last key unpaired. With no details, only the event name is
        // added here.
        Map<String, Object> params = ApiClient.params(details);
        // The event name is put after the details, so a detail keyed "event" would be replaced by
        // the event name.
        params.put("event", event);
        // Failures are dropped by IGNORED: callers get no signal and nothing is retried here.
        ApiClient.post(context, "statistics", params, IGNORED);
    }

    /** A native ad shown in a placement. */
    public static void reportAdShow(Context c, String adId, String name) {
        // The placement name is folded into the event name, and adId becomes a detail. For
        // example, name "home" gives the event "ad_show:home".
        send(c, "ad_show:" + name, "ad_id", adId);
    }

    /** The invitation code shared. */
    public static void reportInvitationShare(Context c) {
        // An event with no details, so only the event name reaches the server.
        send(c, "invitation_share");
    }

    /** A wall offer's sign-up button, with its campaign id. */
    public static void report(Context c, String campId) {
        send(c, "wall_offer_click", "camp_id", campId);
    }

    // The main screen's tabs and header.
    public static void reportRewardTab(Context c) { send(c, "reward_tab"); }
    public static void reportProcessingTab(Context c) { send(c, "processing_tab"); }
    public static void reportEarnTab(Context c) { send(c, "earn_tab"); }
    public static void reportHistoryTab(Context c) { send(c, "history_tab"); }
    public static void reportMoreTab(Context c) { send(c, "more_tab"); }
    public static void reportBalanceClick(Context c) { send(c, "balance_click"); }
    public static void reportLuckClick(Context c) { send(c, "luck_click"); }

    // History screens.
    public static void reportTaskTabClick(Context c) { send(c, "history_task_tab"); }
    public static void reportOfferTabClick(Context c) { send(c, "history_offer_tab"); }
    public static void reportTaskItemClick(Context c) { send(c, "history_task_item"); }
    /**
     * Methods in this group use both the report and track prefixes. Either way they only send the
     * named event, and the event string is what the server sees.
     */
    public static void trackProductsTab(Context c) { send(c, "history_products_tab"); }
    public static void trackCardsTab(Context c) { send(c, "history_cards_tab"); }
    public static void trackProductItemClick(Context c) { send(c, "history_product_item"); }
    public static void trackCopyRedeemCode(Context c) { send(c, "history_copy_redeem_code"); }
    public static void trackHowToUseClick(Context c) { send(c, "history_how_to_use"); }
    public static void trackRedeemDetailClick(Context c) { send(c, "history_redeem_detail"); }

    // Tasks, lottery, videos and walls.
    public static void reportLottery(Context c) { send(c, "lottery_draw"); }
    public static void reportWallLoad(Context c) { send(c, "wall_load"); }
    public static void reportDailySign(Context c) { send(c, "daily_sign"); }
    public static void reportLoopMeVideo(Context c) { send(c, "loopme_video"); }
    public static void reportAdmixOfferWall(Context c) { send(c, "admix_offer_wall"); }
    public static void reportRemindBonusClick(Context c) { send(c, "remind_bonus_click"); }
    /**
     * The event strings here carry a prefix that the method names do not, so search by the string
     * when matching server data to a call site.
     */
    public static void reportGoToTaskClick(Context c) { send(c, "amazon_go_to_task"); }
    public static void reportProductDetailBack(Context c) { send(c, "amazon_product_back"); }
    public static void reportHowToDoClick(Context c) { send(c, "amazon_how_to_do_click"); }
    public static void reportHowToDoOpen(Context c) { send(c, "amazon_how_to_do_open"); }
    public static void reportOrderCommit(Context c) { send(c, "amazon_order_commit"); }
    public static void reportHistoryClick(Context c) { send(c, "amazon_history_click"); }
    public static void reportAmazonTaskClick(Context c) { send(c, "amazon_task_click"); }
    public static void reportShareClick(Context c) { send(c, "share_click"); }
    public static void reportLikePageClick(Context c) { send(c, "like_page_click"); }

    // Rewards, products and addresses.
    public static void reportDetailBack(Context c) { send(c, "product_detail_back"); }
    public static void reportHowToPlay(Context c) { send(c, "product_how_to_play"); }
    public static void reportExchange(Context c) { send(c, "product_exchange"); }
    public static void reportEarn(Context c) { send(c, "product_earn"); }
    public static void reportRedeem(Context c) { send(c, "product_redeem"); }
    /**
     * This sends "address_exchange", not "product_exchange", which sets it apart from
     * reportExchange above.
     */
    public static void reportExchangeClick(Context c) { send(c, "address_exchange"); }
    public static void reportEditAddressBack(Context c) { send(c, "address_edit_back"); }
    public static void reportEditAddressClear(Context c) { send(c, "address_edit_clear"); }
    public static void reportEditAddressSave(Context c) { send(c, "address_edit_save"); }
}
