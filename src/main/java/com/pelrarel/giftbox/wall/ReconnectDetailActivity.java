/*
 * Shows one reconnect offer passed in as a serialized extra, and lets the user install its app or,
 * once installed, open it and start a sign. The presenter, the layout and its back and sign
 * listeners exist only when the extra is present; without it no content is set. After a sign
 * succeeds the activity asks the presenter to reload info, and onInfoLoaded swaps in the entry
 * with the same camp id and redraws the layout.
 */
package com.pelrarel.giftbox.wall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pelrarel.giftbox.toast.ToastUtil;
import com.pelrarel.giftbox.util.AppInstallChecker;
import com.pelrarel.giftbox.util.Logger;
import com.pelrarel.giftbox.wall.bean.ReconnectBean;
import com.pelrarel.giftbox.wall.bean.ReconnectInfoBean;
import com.pelrarel.giftbox.wall.bean.ReconnectRewardBean;
import com.pelrarel.giftbox.wall.presenter.ReconnectPresenter;
import com.pelrarel.giftbox.wall.presenter.ReconnectPresenterImpl;
import com.pelrarel.giftbox.wall.util.ReconnectSignHelper;
import com.pelrarel.giftbox.wall.view.ReconnectView;
import com.pelrarel.giftbox.wall.widget.ReconnectDetailLayout;

public class ReconnectDetailActivity extends Activity implements ReconnectView,
        ReconnectDetailLayout.BackListener, ReconnectDetailLayout.SignListener {

    private ReconnectDetailLayout layout;
    private ReconnectPresenter presenter;
    private ReconnectBean reconnectBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra must carry a ReconnectBean under "reconnect_detail"; when it is missing,
            // the activity has no layout or presenter.
            reconnectBean = (ReconnectBean) intent.getSerializableExtra("reconnect_detail");
            if (reconnectBean != null) {
                Logger.log("r_detail", "campId = " + reconnectBean.getCamp_id());
                Logger.log("r_detail", "pkg_name = " + reconnectBean.getPkg_name());
                presenter = new ReconnectPresenterImpl(this, this);
                layout = new ReconnectDetailLayout(this);
                layout.setBackListener(this);
                layout.setSignListener(this);
                setContentView(layout);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Data is applied each time the window gains focus, so the view is filled again on return
        // to this screen. The layout exists only when the extra was present in onCreate.
        if (hasFocus && layout != null) {
            layout.setData(reconnectBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reconnectBean = null;
    }

    @Override
    public void onBack() {
        // Clearing the bean before finishing means a late onInfoLoaded finds nothing to match.
        reconnectBean = null;
        finish();
    }

    @Override
    public void onEarn(ReconnectBean bean) {
        // Earning only works for an installed app: the app is launched, then the sign helper
        // starts with this presenter and the package name.
        if (AppInstallChecker.isInstalled(this, bean.getPkg_name())) {
            AppInstallChecker.launchApp(this, bean.getPkg_name());
            ReconnectSignHelper.getInstance(this).startSign(presenter, bean.getPkg_name());
        }
    }

    @Override
    public void onInstall(ReconnectBean bean) {
        // Opens the store only when the package is not yet installed.
        if (!AppInstallChecker.isInstalled(this, bean.getPkg_name())) {
            AppInstallChecker.openInStore(this, bean.getPkg_name());
        }
    }

    @Override
    public void onInfoLoaded(ReconnectInfoBean info) {
        if (info == null || info.getDatas() == null
                || info.getDatas().size() == 0) {
            return;
        }
        // Matches by camp id against the bean shown now, and the first match replaces it and
        // redraws. reconnectBean is non-null only after onCreate built the layout, so layout is
        // set whenever this branch runs.
        for (ReconnectBean bean : info.getDatas()) {
            if (bean != null && reconnectBean != null &&
                    bean.getCamp_id() == reconnectBean.getCamp_id()) {
                reconnectBean = bean;
                layout.setData(bean);
                break;
            }
        }
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onSignSuccess(ReconnectRewardBean bean) {
        ToastUtil.show(this, "Sign Success!", Toast.LENGTH_SHORT);
        // Reloads the reconnect info so the updated entry can arrive through onInfoLoaded.
        presenter.loadReconnectInfo();
    }

    @Override
    public void onSignFailed() {

    }
}
