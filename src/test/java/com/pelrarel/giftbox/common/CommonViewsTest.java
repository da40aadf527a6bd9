/*
 * Checks three shared views on their own, without the backend: the guide face's start button, the
 * base dialog body's buttons, and a wall offer row. Each test builds its view on a plain activity,
 * drives it through clicks or setData, and reads back the resulting text and visibility.
 */
package com.pelrarel.giftbox.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.dialog.BaseDialogView;
import com.pelrarel.giftbox.guide.view.GuideFaceLayout;
import com.pelrarel.giftbox.wall.bean.WallAppBean;
import com.pelrarel.giftbox.wall.bean.WallOfferBean;
import com.pelrarel.giftbox.wall.widget.WallItemLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CommonViewsTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void guideStartReachesTheListenerOnlyOnceEnabled() {
        GuideFaceLayout face = new GuideFaceLayout(activity);
        AtomicInteger starts = new AtomicInteger();
        face.setListener(starts::incrementAndGet);
        View start = face.findViewById(R.id.btn_start);

        // Before setStartClick(true) the click is swallowed, so the listener count stays at zero.
        start.performClick();
        assertEquals(0, starts.get());
        face.setStartClick(true);
        start.performClick();
        assertEquals(1, starts.get());
        assertEquals("V1.0", ((TextView) face.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void dialogButtonsRunTheirListenerThenClose() {
        Dialog dialog = new Dialog(activity);
        BaseDialogView body = new BaseDialogView(activity, dialog);
        dialog.setContentView(body);
        AtomicInteger oks = new AtomicInteger();
        // The positive button runs the given listener and then dismisses the dialog.
        body.setPositiveButton("Redeem", v -> oks.incrementAndGet());
        dialog.show();

        body.findViewById(R.id.base_ok).performClick();
        assertEquals(1, oks.get());
        assertFalse(dialog.isShowing());

        // The dialog is shown again so the cancel path is checked on an open dialog; cancel closes
        // it without running the positive listener, whose count stays at one.
        dialog.show();
        body.findViewById(R.id.base_cancel).performClick();
        assertEquals(1, oks.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wallRowShowsPromotionThenThePlainLookWhenReused() {
        WallItemLayout row = new WallItemLayout(activity);
        WallOfferBean app = new WallOfferBean();
        // The padded name checks that the row trims the title.
        app.setName(" Puzzle ");
        WallAppBean offer = new WallAppBean();
        offer.setApp(app);
        offer.setAmount(50);
        offer.setQuantity(10);
        TextView coin = row.findViewById(R.id.wall_item_coin);
        TextView promote = row.findViewById(R.id.wall_item_promote);

        // With amount 50 and quantity 10, the coin text is +60 and the promotion label shows the
        // base amount of 50.
        row.setData(offer);
        assertEquals("+60", coin.getText().toString());
        assertEquals("50", promote.getText().toString());
        assertEquals(View.VISIBLE, promote.getVisibility());
        assertEquals("Puzzle", ((TextView) row.findViewById(R.id.wall_item_title)).getText().toString());

        // Reusing the row with quantity 0 must reset it: the coin shows +50, the promotion label
        // is hidden, and the coin text has left padding.
        offer.setQuantity(0);
        row.setData(offer);
        assertEquals("+50", coin.getText().toString());
        assertEquals(View.GONE, promote.getVisibility());
        assertTrue(coin.getPaddingLeft() > 0);
    }
}
