/*
 * Close button of the top banner: it hides the main activity's forbidden view.
 */
package app.home.connect;

import android.view.View;

import com.proxy.flash.vpn.home.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TopBannerCloseListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        View forbiddenView = MainActivity.getForbiddenView(this.activity);
        // The forbidden view must already exist; if it is null, the click throws a
        // NullPointerException.
        if (forbiddenView == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        forbiddenView.setVisibility(View.GONE);
    }

    public TopBannerCloseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
