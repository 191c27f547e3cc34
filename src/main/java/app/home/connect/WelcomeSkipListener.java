/*
 * Click handler that skips the welcome screen through WelcomeActivity.skipWelcome, no matter which
 * view was clicked.
 */
package app.home.connect;

import android.view.View;

import com.proxy.flash.vpn.home.ui.WelcomeActivity;

public final class WelcomeSkipListener implements View.OnClickListener {

    public final WelcomeActivity activity;

    @Override
    public final void onClick(View view) {
        WelcomeActivity.skipWelcome(this.activity);
    }

    public WelcomeSkipListener(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }
}
