/*
 * Shows a message dialog with an optional title, icon, detail text, confirm and cancel buttons,
 * and a close icon. The settings are stored in fields by the static with... methods, the
 * all-in-one constructor or showTipDialog, and onCreate applies them, so they must be set before
 * the dialog is first shown. Button and close clicks go to the DialogListener and then to dismiss,
 * which also notifies the listener. A contact or email label in the detail becomes a
 * ContactLinkSpan, whose click reports through the same listener. Colors are resource ids resolved
 * against the stored context.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;


import com.flashvpn.fast.unblock.unlimited.proxy.R;

/**
 * 基本对话框
 */
public class MessageDialog extends Dialog implements View.OnClickListener {


    public String detailText;
    public String titleText;
    public String confirmText;
    public String cancelText;

    /**
     * Passed to TextView.setGravity, so it takes Gravity flags.
     */
    public int detailGravity;
    /**
     * The color fields hold color resource ids, not color values; onCreate resolves them through
     * resolveColor.
     */
    public int titleColor;
    public int confirmColor;
    public int cancelColor;
    public int titleIconRes;
    /**
     * Layout resource; a value of zero or less makes onCreate use dialog_layout_error_tip.
     */
    public int layoutResId;

    public TextView detailView;
    public TextView titleView;

    /**
     * Set by loadLabels from the constructor and cleared in dismiss. onCreate and ContactLinkSpan
     * read it to look up resources.
     */
    public Context context;
    public String contactLabel;
    public String emailLabel;
    /**
     * Visibility requests only: a button also stays hidden when its text is empty, as onCreate
     * checks.
     */
    public boolean showConfirm;
    public boolean showCancel;
    public boolean showCloseButton;
    public DialogListener listener;



    public MessageDialog(@NonNull Context context) {
        super(context);
        this.layoutResId = 0;
        this.titleIconRes = 0;
        this.showConfirm = true;
        this.showCancel = true;
        this.showCloseButton = false;
        // Both constructors end here, so the link labels are loaded before any detail text is
        // checked against them.
        loadLabels(context);
    }

    public MessageDialog(@NonNull Context context,int themeResId) {
        super(context,themeResId);
        this.layoutResId = 0;
        this.titleIconRes = 0;
        this.showConfirm = true;
        this.showCancel = true;
        this.showCloseButton = false;
        loadLabels(context);
    }

    /** Builds a dialog from the with... values in one call. */
    public static MessageDialog showTipDialog(Context context, int theme, String title, int titleColor, int icon,
            String detail, int gravity, boolean showConfirm, boolean showCancel, String confirmText,
            int confirmColor, String cancelText, int cancelColor, boolean showClose) {
        return new MessageDialog(context, theme, title, titleColor, icon, detail, gravity, showConfirm, showCancel,
                confirmText, confirmColor, cancelText, cancelColor, showClose);
    }

    public MessageDialog(@NonNull Context context, int theme, String title, int titleColor, int icon,
            String detail, int gravity, boolean showConfirm, boolean showCancel, String confirmText,
            int confirmColor, String cancelText, int cancelColor, boolean showClose) {
        // Delegates to the themed constructor, then applies each setter in turn. Every argument is
        // stored, even when it is null or zero.
        this(context, theme);
        withTitle(this, title, titleColor);
        withIcon(this, icon);
        withDetail(this, detail, gravity);
        withConfirmButton(this, showConfirm);
        withCancelButton(this, showCancel);
        withConfirm(this, confirmText, confirmColor);
        withCancel(this, cancelText, cancelColor);
        withCloseButton(this, showClose);
    }

    /**
     * The static with... setters write straight to fields and return the same dialog, so calls can
     * be nested. They take effect only if called before onCreate runs.
     */
    public static MessageDialog withCloseButton(MessageDialog target, boolean isShow){
        target.showCloseButton = isShow;
        return target;
    }
    public static MessageDialog withConfirmButton(MessageDialog target, boolean isShow){
        target.showConfirm = isShow;
        return target;
    }
    public static MessageDialog withCancelButton(MessageDialog target, boolean isShow){
        target.showCancel = isShow;
        return target;
    }

    public static MessageDialog withTitle(MessageDialog target, String text,int textColor){
        target.titleText = text;
        target.titleColor = textColor;
        return target;
    }

    public static MessageDialog withIcon(MessageDialog target, int imgId){
        target.titleIconRes = imgId;
        return target;
    }
    public static MessageDialog withDetail(MessageDialog target, String text, int gravity){
        target.detailText = text;
        target.detailGravity = gravity;
        return target;
    }


    public static MessageDialog withConfirm(MessageDialog target, String text,int textColor){
        target.confirmText = text;
        target.confirmColor = textColor;
        return target;
    }
    public static MessageDialog withCancel(MessageDialog target, String text,int textColor){
        target.cancelText = text;
        target.cancelColor = textColor;
        return target;
    }

    /**
     * The contact and email labels are looked up once from string resources; onCreate and
     * ContactLinkSpan compare the detail text against them.
     */
    public final void loadLabels(Context ctx){
        context = ctx;
        contactLabel = context.getString(R.string.contact_us_small);
        emailLabel = context.getString(R.string.home_email);
    }

    public MessageDialog setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Static accessors that ContactLinkSpan uses to read this dialog's fields.
     */
    public static DialogListener getListener (MessageDialog messageDialog) {
        return messageDialog.listener;
    }

    public static String getContactLabel (MessageDialog messageDialog) {
        return messageDialog.contactLabel;
    }

    public static String getEmailLabel (MessageDialog messageDialog) {
        return messageDialog.emailLabel;
    }


    public static String getDetailText (MessageDialog messageDialog) {
        return messageDialog.detailText;
    }

    public static Context getDialogContext (MessageDialog messageDialog) {
        return messageDialog.context;
    }
    public static int colorOf (MessageDialog messageDialog, Context context, int resId) {
        return messageDialog.resolveColor(context, resId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener hears every dismiss, including one that follows a button click, which has
        // already been reported through onButtonClick.
        if (listener != null) {
            listener.onDismiss();
        }

        if(context!=null){
            context = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel and confirm report their choice to the listener before dismissing. The close icon
        // dismisses without a button callback, and other views are ignored.
        switch (view.getId()) {
            case R.id.img_dialog_close:
                dismiss();
                break;
            case R.id.btn_i_cancel:
                if (listener != null) {
                    listener.onButtonClick(this, false);
                }

                this.dismiss();
                break;
            case R.id.btn_i_confirm:
                if (listener != null) {
                    listener.onButtonClick(this, true);
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero or negative layout ids fall back to the default tip layout. The layout must provide
        // img_dialog_close, btn_i_confirm and btn_i_cancel, which are used without null checks,
        // and img_title when an icon is set; the title, detail and line_vertical views are checked
        // for null.
        if (layoutResId <= 0) layoutResId = R.layout.dialog_layout_error_tip;
        setContentView(layoutResId);
        setCanceledOnTouchOutside(true); // allow to close dialog
        detailView = findViewById(R.id.tv_detail);
        titleView = findViewById(R.id.tv_title);
        ImageView closeView = findViewById(R.id.img_dialog_close);

        if (showCloseButton) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }
        closeView.setOnClickListener(this);

        ImageView titleImg = findViewById(R.id.img_title);
        // A zero icon leaves whatever image the layout defines.
        if (titleIconRes != 0) {
            titleImg.setImageResource(titleIconRes);
        }

        TextView confirmBtn = findViewById(R.id.btn_i_confirm);
        confirmBtn.setOnClickListener(this);

        TextView cancelBtn = findViewById(R.id.btn_i_cancel);
        cancelBtn.setOnClickListener(this);

        View vLine = findViewById(R.id.line_vertical);

        if (titleView != null) {
            // An empty or null title hides the title view.
            if (TextUtils.isEmpty(titleText)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setTextColor(resolveColor(context, titleColor));
                titleView.setText(titleText);
            }
        }

        if (detailView != null) {
            if (TextUtils.isEmpty(detailText)) {
                detailView.setVisibility(View.GONE);
                detailView.setText(detailText);
            } else {
                detailView.setVisibility(View.VISIBLE);
                detailView.setGravity(detailGravity);
                SpannableString spannableString = null;
                // Detail text containing a label gets one clickable span, on the first occurrence
                // of one label only, and the contact label is preferred. For example, if the
                // contact label were "Contact", the detail "Tap Contact" would get a span from
                // index 4 to 11.
                if (detailText.contains(contactLabel) || detailText.contains(emailLabel)) {
                    spannableString = new SpannableString(detailText);
                    ContactLinkSpan clickableSpan = new ContactLinkSpan(this);
                    int spanIndex = 0;
                    if (detailText.contains(contactLabel)) {
                        spanIndex = detailText.indexOf(contactLabel);
                        spannableString.setSpan(clickableSpan, spanIndex, spanIndex + contactLabel.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } else {
                        spanIndex = detailText.indexOf(emailLabel);
                        spannableString.setSpan(clickableSpan, spanIndex, spanIndex + emailLabel.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    // LinkMovementMethod is what lets the span receive clicks.
                    detailView.setMovementMethod(LinkMovementMethod.getInstance());
                    detailView.setText(spannableString);
                }else if(detailText.contains("<![CDATA")){
                    detailView.setText(Html.fromHtml(detailText));
                }else{
                    detailView.setText(detailText);
                }
            }
        }

        if (showConfirm && (!TextUtils.isEmpty(confirmText))) {
            confirmBtn.setVisibility(View.VISIBLE);
            confirmBtn.setTextColor(resolveColor(context, confirmColor));
            confirmBtn.setText(confirmText);
        } else {
            confirmBtn.setVisibility(View.GONE);
            // Hiding either button also hides the vertical divider between them.
            if (vLine != null) {
                vLine.setVisibility(View.GONE);
            }
        }

        if (showCancel && (!TextUtils.isEmpty(cancelText))) {
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(cancelText);
            cancelBtn.setTextColor(resolveColor(context, cancelColor));
        } else {
            cancelBtn.setVisibility(View.GONE);
            if (vLine != null) {
                vLine.setVisibility(View.GONE);
            }
        }

        // Converts 280 dp to pixels, rounded to the nearest whole pixel. At density 2.0 this gives
        // 560.5, which truncates to 560; at density 1.5 it gives 420.
        setDialogWidth((int) (280.0F * context.getResources().getDisplayMetrics().density + 0.5F));
    }



    public final int resolveColor(Context ctx, int colorId) {
        // From API 23 the ContextCompat lookup is used; older versions use Resources.getColor
        // without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return androidx.core.content.ContextCompat.getColor(ctx, colorId);
        } else {
            return ctx.getResources().getColor(colorId);
        }
    }

    /**
     * Sets the window to the given pixel width with wrap-content height. It needs the dialog's
     * window, which is why onCreate calls it.
     */
    public void setDialogWidth(int width) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    /**
     * Callbacks for dismiss, for the button choice (confirm is true for the confirm button) and
     * for link clicks, which pass the clicked label text.
     */
    public interface DialogListener {
        void onDismiss();

        void onButtonClick(Dialog dlg, boolean confirm);

        void onLinkClick(String type);
    }
}
