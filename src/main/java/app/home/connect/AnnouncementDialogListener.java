package app.home.connect;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import app.dialogs.MessageDialog;

import com.proxy.flash.vpn.connect.api.entity.AnnouncementInfo;
import com.proxy.flash.vpn.slide.WebViewActivity;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

/**
 * Dialog listener for an announcement. The positive button opens the button's link in a web view.
 */
public final class AnnouncementDialogListener implements MessageDialog.DialogListener {
    public final AnnouncementInfo announcement;
    public final HomePresenter presenter;

    @Override
    public void onDismiss() {
    }

    @Override
    public void onLinkClick(@Nullable String str) {
    }

    public AnnouncementDialogListener(HomePresenter homePresenter, AnnouncementInfo announcementInfo) {
        this.presenter = homePresenter;
        this.announcement = announcementInfo;
    }

    @Override
    public void onButtonClick(@Nullable Dialog dialog, boolean z) {
        String str;
        // The link is read before the button check. A missing button info counts as no link.
        AnnouncementInfo.BtnInfo btnInfo = this.announcement.getBtnInfo();
        if (btnInfo != null) {
            str = btnInfo.getLink();
        } else {
            str = null;
        }
        if (!z) {
            return;
        }
        // An empty or absent link closes nothing and opens nothing.
        if (!TextUtils.isEmpty(str)) {
            WebViewActivity.Companion companion = WebViewActivity.Companion;
            Activity activity = HomePresenter.getActivity(this.presenter);
            if (str == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            companion.start(activity, str, null, -1);
        }
    }
}
