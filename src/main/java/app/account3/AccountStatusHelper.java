/*
 * Keeps a weak reference to an activity and drives three account flows against it.
 * updateUserStatus stores a fetched UserStatusInfo in ProfileConfig and MainConfig and reloads the
 * activity when it is a ContainerHost. showResultDialog turns a status code into a message dialog.
 * showAccountChooser overlays a two-row layout in the host's container, comparing the fetched
 * account with the local one, and hands the final choice to ChooseAccountClickListener. Every UI
 * path first checks that the referenced activity still exists.
 */
package app.account3;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.flashvpn.fast.unblock.unlimited.proxy.R;
import app.account.MainConfig;
import app.account.UserStateHelper;
import app.dialogs.MessageDialog;
import app.dialogs.SimpleDialog;
import app.config2.ProfileConfig;
import app.home.connect.ContainerHost;

import common.text.StringBuilderHelper;

import com.proxy.flash.vpn.base.view.RtlTextView;
import com.proxy.flash.vpn.connect.api.entity.UserStatusInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * Stores a checked user status and shows the result dialog and the account chooser for it.
 */
public final class AccountStatusHelper {
    /**
     * A weak reference does not keep the activity alive; each UI method returns early once it has
     * been cleared.
     */
    public final WeakReference<Activity> activityReference;

    /**
     * The currently shown dialog, if any. It is dismissed by dismissDialog and before
     * showResultDialog builds a new dialog.
     */
    public SimpleDialog dialog;

    public static void dismissDialog(AccountStatusHelper helper) {
        if (helper.dialog != null) {
            helper.dialog.dismiss();
        }
    }

    /**
     * All config writes happen before the activity check, so they are stored even when the
     * activity is gone.
     */
    public void updateUserStatus(UserStatusInfo info) {
        ProfileConfig.getInstance().put("token", info.getToken());
        UserStateHelper.updateUserType(info.getType());
        MainConfig instance = MainConfig.getInstance();
        instance.put("has_logined", true);
        // When the info has no email, the previously stored email is left in place.
        if (!info.isEmailNull()) {
            instance.put("user_email", info.getEmail());
        }
        instance.setVipLevel(info.getVipLevel());
        instance.setDeviceCount(info.getActiveDeviceList().size());

        UserStatusInfo.ExpiredInfo expiredInfo = info.getExpiredInfo();
        // Missing expiry info is stored as 0.
        long expiredTime = expiredInfo != null ? expiredInfo.getTimeStamp() : 0;
        instance.put("pro_expire_time", expiredTime);

        Activity activity = activityReference.get();
        if (activity == null) {
            return;
        }

        // Only a ContainerHost is reloaded; other activities get no refresh.
        if (activity instanceof ContainerHost) {
            ((ContainerHost) activity).reload();
        }
    }

    /**
     * Does nothing if the activity is gone, finishing or destroyed. Otherwise it picks the title
     * and text from the status code and shows an OK dialog.
     */
    public void showResultDialog(int statusCode) {
        Activity activity = activityReference.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        String title;
        String content;
        // The error colour is the default; only the success branch switches to account_text.
        int contentColor = R.color.error_tip_title;
        if (dialog != null) {
            dialog.dismiss();
        }

        if (statusCode == 0) {
            // success
            title = activity.getString(R.string.success);
            content = activity.getString(R.string.refresh_success_tip);
            contentColor = R.color.account_text;

        } else if (statusCode == -3) {
            // network is not connected.
            title = activity.getString(R.string.connection_failed);
            content = activity.getString(R.string.no_network);

        } else if (statusCode == 10030) {
            title = activity.getString(R.string.connect_limit_title);
            String format = activity.getString(R.string.connect_limit_detail);
            content = String.format(format, "5");

        } else {
            // service error or connection failure.
            title = activity.getString(R.string.connection_failed);
            // Any other code shows the server-failure text, filled with the home_email string.
            content = activity.getString(R.string.connect_server_fail, activity.getString(R.string.home_email));

        }

        MessageDialog msgDialog = StringBuilderHelper.createDialog(activity,
                R.style.MyDialog, title, contentColor,
                0,
                content, 1, true,
                false, activity.getString(R.string.ok), R.color.app_theme, null, R.color.account_text, false);
        // createDialog may return null, and in that case no dialog is shown.
        if (msgDialog != null) {
            // The listener receives the status code, so the click handling can depend on which
            // result was shown.
            msgDialog.setListener(new ResultDialogListener(activity, statusCode));
            msgDialog.setCanceledOnTouchOutside(true);
            msgDialog.show();
        }
    }

    /**
     * Requires a live ContainerHost activity and returns without inflating anything otherwise. The
     * layout fills the host's container.
     */
    public static void showAccountChooser(AccountStatusHelper helper, final UserStatusInfo info) {
        Activity activity = helper.activityReference.get();
        if (activity == null) {
            return;
        }

        if (!(activity instanceof ContainerHost)) {
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_choose_account, null);
        ViewGroup container = ((ContainerHost) activity).getContainer();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Only the types "purchase" and "charge" count as premium; any other type, including null,
        // is shown as free.
        boolean isPremium = "purchase".equals(info.getType())
                || "charge".equals(info.getType());
        UserStatusInfo.ExpiredInfo expiredInfo = info.getExpiredInfo();
        long time = expiredInfo != null ? expiredInfo.getTimeStamp() : 0;

        Pair<String, String> expiredInfoPair;
        if (isPremium) {
            // pay account
            String endDate;
            // Expiry times from this point on count as lifetime.
            if (time >= 4102358400000L) {
                endDate = activity.getString(R.string.life_time);

            } else {
                endDate = activity.getString(R.string.end_date, new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                        .format(new Date(time)));
            }

            expiredInfoPair = new Pair<>(activity.getString(R.string.premium_column), endDate);

        } else {
            // free account
            expiredInfoPair = new Pair<>(activity.getString(R.string.free_account),
                    activity.getString(R.string.end_date, "-"));
        }

        // component1 is the level label and component2 is the end-date text.
        String remoteLevel = expiredInfoPair.component1();
        String remoteExpire = expiredInfoPair.component2();
        String remoteEmail = info.isEmailNull() ? "-" : info.getEmail();

        // Row 1 shows the fetched account and starts unchecked, while row 2 shows the local
        // account and starts checked.
        RadioButton rbRemote = view.findViewById(R.id.rb_1);
        rbRemote.setChecked(false);
        // Without an email the row hides its email line, so the "-" in remoteEmail is never
        // displayed.
        if (info.isEmailNull()) {
            RtlTextView emailText1 = view.findViewById(R.id.email_1);
            emailText1.setVisibility(View.GONE);
        } else {
            RtlTextView emailText1 = view.findViewById(R.id.email_1);
            emailText1.setText(activity.getString(R.string.email_info, remoteEmail));
        }

        ImageView remoteIcon = view.findViewById(R.id.icon_1);
        remoteIcon.setImageResource(isPremium ? R.mipmap.ic_pro : R.mipmap.ic_free);

        RtlTextView levelText1 = view.findViewById(R.id.level_1);
        levelText1.setText(activity.getString(R.string.level, remoteLevel));

        RtlTextView expireText1 = view.findViewById(R.id.end_date_1);
        expireText1.setText(remoteExpire);

        MainConfig.getInstance().getVipExpireTime();
        MainConfig.getInstance().isReserved();
        // The local row always shows the free level, a "-" end date and the free icon, whatever
        // the stored config holds.
        String localLevel = activity.getString(R.string.free_account);
        String localEnd = activity.getString(R.string.end_date, "-");
        String localEmail = MainConfig.getInstance().getUserEmail();

        RadioButton rbLocal = view.findViewById(R.id.rb_2);
        rbLocal.setChecked(true);
        RtlTextView emailText = view.findViewById(R.id.email_2);
        emailText.setText(activity.getString(R.string.email_info, localEmail));

        RtlTextView levelText = view.findViewById(R.id.level_2);
        levelText.setText(activity.getString(R.string.level, localLevel));

        ImageView localIcon = view.findViewById(R.id.icon_2);
        MainConfig.getInstance().isReserved();
        localIcon.setImageResource(R.mipmap.ic_free);

        RtlTextView expireText = view.findViewById(R.id.end_date_2);
        expireText.setText(localEnd);

        // A single listener is shared by both radio buttons and built on the inflated view.
        RadioChangeListener listener = new RadioChangeListener(view);
        rbRemote.setOnCheckedChangeListener(listener);
        rbLocal.setOnCheckedChangeListener(listener);

        TextView okView = view.findViewById(R.id.btn_ok);
        // The OK handler receives the container, the inflated view and the fetched info.
        okView.setOnClickListener(new ChooseAccountClickListener(helper, view, info, activity, container));

    }

    public AccountStatusHelper(@NotNull WeakReference<Activity> activityReference) {
        this.activityReference = activityReference;
    }
}
