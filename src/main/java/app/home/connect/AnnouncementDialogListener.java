/*
 * Handles the buttons of an announcement dialog. On confirm it opens the announcement's button
 * link in WebViewActivity. Dismiss, link taps and the other button do nothing.
 */
package app.home.connect;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import app.dialogs.MessageDialog;

import com.proxy.flash.vpn.connect.api.entity.AnnouncementInfo;
import com.proxy.flash.vpn.slide.WebViewActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class AnnouncementDialogListener implements MessageDialog.DialogListener {
    public final AnnouncementInfo announcement;
    public final HomePresenter presenter;

    @Override
    public void onDismiss() {
    }

    @Override
    public void onLinkClick(@Nullable String link) {
    }

    public AnnouncementDialogListener(HomePresenter presenter, AnnouncementInfo announcement) {
        this.presenter = presenter;
        this.announcement = announcement;
    }

    @Override
    public void onButtonClick(@Nullable Dialog dialog, boolean confirm) {
        String link;
        // The link is read before the confirm check, and an announcement with no button info gives
        // a null link.
        AnnouncementInfo.BtnInfo btnInfo = this.announcement.getBtnInfo();
        if (btnInfo != null) {
            link = btnInfo.getLink();
        } else {
            link = null;
        }
        if (!confirm) {
            return;
        }
        // isEmpty is true for both null and empty strings, so only a non-empty link opens the web
        // view. The null check below only meets the non-null requirement of the call.
        if (!TextUtils.isEmpty(link)) {
            Activity activity = HomePresenter.getActivity(this.presenter);
            if (link == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            WebViewActivity.Companion.start(activity, link, null, -1);
        }
    }
}
