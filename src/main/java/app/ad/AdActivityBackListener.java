/*
 * Click listener that makes the view it is attached to act like the back button, by calling the
 * activity's onBackPressed.
 */
package app.ad;

import android.view.View;

import com.proxy.flash.vpn.ad.AdActivity;

public final class AdActivityBackListener implements View.OnClickListener {
  public final AdActivity activity;

  @Override
  public final void onClick(View view) {
    activity.onBackPressed();
  }

  public AdActivityBackListener(AdActivity activity) {
    this.activity = activity;
  }
}
