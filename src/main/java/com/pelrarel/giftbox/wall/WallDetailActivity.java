/*
 * Shows the detail screen for one offer, passed as a serialized WallAppBean under "wall_detail".
 * The layout exists only when the extra is present. It is bound to the offer each time the window
 * gains focus, and its sign button is refreshed on every resume. Back clears the offer and
 * finishes the activity.
 */
package com.pelrarel.giftbox.wall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelrarel.giftbox.util.Logger;
import com.pelrarel.giftbox.wall.bean.WallAppBean;
import com.pelrarel.giftbox.wall.widget.WallDetailLayout;

public class WallDetailActivity extends Activity implements WallDetailLayout.BackListener {

    private WallDetailLayout layout;
    private WallAppBean wallApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            wallApp = (WallAppBean) intent.getSerializableExtra("wall_detail");
            if (wallApp != null) {
                Logger.log("wall_detail", wallApp.getTask_desc());
                if (wallApp.getApp() != null) {
                    // The camp id is logged only when the nested app is present.
                    Logger.log("wall_detail", "" + wallApp.getApp().getCamp_id());
                }

                layout = new WallDetailLayout(this);
                layout.setWallDetailBackListener(this);
                setContentView(layout);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The offer is bound again each time the window gains focus, if onCreate made the layout.
        if (hasFocus && layout != null) {
            layout.bindApp(wallApp);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (layout != null) {
            layout.refreshSignButton();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wallApp = null;
    }

    @Override
    public void onBack() {
        wallApp = null;
        finish();
    }
}
