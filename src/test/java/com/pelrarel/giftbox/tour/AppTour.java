/*
 * Walks the app from its launcher intent on a simulated 360x640dp xhdpi screen, saving a numbered
 * PNG after each step. It first checks by socket that the backend named in server_url is
 * listening, then pages through the guide, waits for Start to become clickable, opens the next
 * activity, captures and dismisses the balance dialog and clicks each tab. Every step depends on
 * settle, which moves both virtual looper time and real time, so server replies and app timers
 * both advance.
 */
package com.pelrarel.giftbox.tour;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.pelrarel.giftbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

/**
 * The app in its host, as a user runs it, against the backend stand-in that README's command
 * started (the app's server_url): the manifest's launcher with its guide pages, Start, the balance
 * dialog and the main screen's five tabs. A picture of each screen goes to target/screens/.
 * Not a test of the suite; README runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppTour {
    private final File dir = new File("target/screens");
    /**
     * Counter that prefixes screenshot names so the files sort in the order taken.
     */
    private int count;

    @Test
    public void tour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri server = Uri.parse(app.getString(R.string.server_url));
        // Only the connection is tested and the socket closes at once; the output folder is made
        // only when the server answers.
        try (Socket ignored = new Socket(server.getHost(), server.getPort())) {
            dir.mkdirs();
        } catch (Exception e) {
            fail("Start the backend stand-in first (README), at " + server);
        }
        // Granted before launch so the first activities find these permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACCESS_WIFI_STATE);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity guide = start(launch);
        ViewPager pages = guide.findViewById(R.id.guide_pager);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            // false jumps without animation; settle then lets the page draw before its shot.
            pages.setCurrentItem(i, false);
            settle(300);
            shot(guide.getWindow().getDecorView(), "guide-page-" + (i + 1));
        }
        View start = guide.findViewById(R.id.btn_start);
        // Polls up to 150 times at 100 ms, about 15 seconds, for Start to become clickable, then
        // continues either way.
        for (int i = 0; i < 150 && !start.isClickable(); i++) {
            settle(100);
        }
        shot(guide.getWindow().getDecorView(), "guide-start");
        start.performClick();

        // Robolectric only records the activity the click started, so the tour builds it from that
        // same intent.
        Activity main = start(shadowOf(guide).getNextStartedActivity());
        settle(1500);
        Dialog balance = ShadowDialog.getLatestDialog();
        // The latest dialog after startup is taken as the balance dialog and must still be
        // showing.
        assertTrue("the balance dialog shows", balance != null && balance.isShowing());
        shot(balance.getWindow().getDecorView(), "balance-dialog");
        balance.dismiss();

        RadioGroup tabs = main.findViewById(R.id.main_radiogroup);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            settle(1500);
            shot(main.getWindow().getDecorView(), "main-tab-" + (i + 1));
        }
        System.out.println("Screens saved in " + dir.getAbsolutePath());
    }

    private Activity start(Intent intent) throws Exception {
        // Resolves the intent's target class by name, so any activity the app starts can be built
        // this way.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the app's requests come back and its timers run, for about ms milliseconds. */
    private static void settle(long ms) throws InterruptedException {
        // Steps of 50 ms, each advancing the looper clock 50 ms and sleeping 50 ms of real time;
        // settle(300) runs six steps.
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private void shot(View root, String name) throws Exception {
        // The view must already be laid out, since its size sets the bitmap's.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The third shot named guide-page-3, for example, is saved as 03-guide-page-3.png.
        File file = new File(dir, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
