/*
 * Click handler that hides whatever view is on top of the main activity's view stack, no matter
 * which view was clicked.
 */
package app.home.connect;

import android.view.View;

import com.proxy.flash.vpn.home.ui.MainActivity;

public final class DialogShowListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        MainActivity.getViewStack(this.activity).hideTopVisible();
    }

    public DialogShowListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
