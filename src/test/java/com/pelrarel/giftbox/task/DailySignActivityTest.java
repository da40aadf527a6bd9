/*
 * Checks the daily sign-in screen for a user whose backend state already holds two signed days:
 * the header text, the coin total, the layout of the seven-day strip and the ad added below it.
 * The state is written straight into the backend user before the activity is built, so the
 * screen's first request already reads it. Each step waits on the main looper because the screen
 * fills in only after replies arrive.
 */
package com.pelrarel.giftbox.task;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.net.ApiClient;
import com.pelrarel.giftbox.task.widget.DailyView;
import com.pelrarel.giftbox.testing.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

import giftbox.server.BackendStub;
import giftbox.server.User;

@RunWith(RobolectricTestRunner.class)
public class DailySignActivityTest {
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void showsTheDaysSignedAndTheCoins() throws Exception {
        stub = TestBackend.start();
        User user = stub.newUser();
        ApiClient.saveUid(RuntimeEnvironment.getApplication(), user.uid);
        // Signed in yesterday and the day before: days 1 and 2 of the strip.
        user.credit(25);
        // Both values go into the backend user's state object directly, with the day as an epoch
        // day, so no sign-in request is needed to set them up.
        user.state.addProperty("daily_day", LocalDate.now().toEpochDay() - 1);
        user.state.addProperty("daily_index", 1);

        DailySignActivity activity = Robolectric.buildActivity(DailySignActivity.class,
                new Intent().putExtra("daily_detail", 1)).setup().get();
        TextView desc = (TextView) activity.findViewById(R.id.daily_detail_sign_desc);
        // The text is empty until the reply lands, so the test waits for it before comparing.
        TestBackend.await(() -> desc.getText().length() > 0);
        assertEquals("Signed in 2 days", desc.getText().toString());
        assertEquals("25", ((TextView) activity.findViewById(R.id.daily_detail_total_coins)).getText().toString());
        // The strip gets its room and draws the days.
        ViewGroup strip = (ViewGroup) activity.findViewById(R.id.daily_detail_seven_sign);
        // A zero height means the strip is not laid out yet, and lineWidth depends on its width.
        TestBackend.await(() -> strip.getChildAt(0).getHeight() > 0);
        // Two days set on the laid-out strip: its gap is laid out again for two circles.
        DailyView days = (DailyView) strip.getChildAt(0);
        days.setSignValues(List.of(5, 10), 0);
        // lineWidth is private, so it is read by reflection.
        Field gap = DailyView.class.getDeclaredField("lineWidth");
        gap.setAccessible(true);
        // Expected gap is the width less four 15dp and two 3dp sizes; for instance, if dpToPx
        // gives 30 and 6, a 700px strip leaves 700 - 120 - 12 = 568.
        int rest = days.getWidth() - 4 * DailyView.dpToPx(activity, 15) - 2 * DailyView.dpToPx(activity, 3);
        // Running pending main-looper work lets the relayout that setSignValues asks for happen
        // before the field is read.
        ShadowLooper.idleMainLooper();
        assertEquals(rest, gap.getInt(days));
        // Its ad joins the page below the reminder row.
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.daily_detail_content);
        // More than five children means the ad view has been added; it loads after the page, so it
        // is awaited.
        TestBackend.await(() -> content.getChildCount() > 5);
    }
}
