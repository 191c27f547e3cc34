/*
 * Applies a new user type to the stored account state and runs the disconnect-then-notify flow.
 * updateUserType writes user_type and is_pro to MainConfig. For paying types it also clears the
 * saved profile city and refreshes analytics user properties. disconnectThenNotify either calls
 * back at once or waits on a DisconnectNoticeTask dialog.
 */
package app.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.config.VpnController;
import app.analytics2.AnalyticsManager;
import app.config2.ProfileConfig;
import base.prefs.ConfigStore;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class UserStateHelper {

  public static final boolean updateUserType(@Nullable String userType) {
    MainConfig.getInstance().isReserved();
    // Only "purchase" and "charge" count as paying. Intrinsics.areEqual is null-safe, so a null
    // type is stored as it is and gives is_pro false and a false return.
    boolean isChargeOrPurchase =
        Intrinsics.areEqual(userType, "purchase") || Intrinsics.areEqual(userType, "charge");
    ConfigStore mainConfig = MainConfig.getInstance();
    mainConfig.put("user_type", userType);
    mainConfig.put("is_pro", Intrinsics.areEqual(userType, "purchase") || Intrinsics.areEqual(userType, "charge"));
    if(isChargeOrPurchase) {
      pendingProRefresh.set(true);
      ProfileConfig.getInstance()
          .put("current_profile_city", null);

      AnalyticsManager.getInstance().firebaseReporter.refreshUserProperties();

    }
    return isChargeOrPurchase;
  }

  /**
   * updateUserType sets this to true for each paying type; nothing in this file resets it.
   */
  @NotNull
  public static final AtomicBoolean pendingProRefresh = new AtomicBoolean(false);

  public static final void disconnectThenNotify(
      @NotNull Context context, @Nullable Function0<Unit> onDone) {

    // When not connected, onDone runs at once on the caller's thread. Otherwise it runs only after
    // the notice dialog is dismissed; that dialog is shown on the main thread 500 ms after
    // broadcastStatus(false).
    if(!VpnController.instance.isConnected()) {
      if(onDone != null){
        onDone.invoke();
      }
      return;
    }

    VpnController.instance.broadcastStatus(false);
    (new Handler(Looper.getMainLooper())).postDelayed(
        new DisconnectNoticeTask(context, onDone), 500L);
  }

  public static final UserStateHelper INSTANCE = null;
}
