/*
 * Clickable span placed over the contact or email label in a MessageDialog's detail text. A click
 * tells the dialog's listener which label was clicked. Drawing uses the home blue color with no
 * underline.
 */
package app.dialogs;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.flashvpn.fast.unblock.unlimited.proxy.R;

public class ContactLinkSpan extends ClickableSpan {
        public final MessageDialog dialog;

        public ContactLinkSpan(MessageDialog dialog){
            this.dialog = dialog;
        }
        @Override
        public void onClick(@NonNull View widget){
            if(MessageDialog.getListener(dialog)!=null){
                // The contact label is checked first, matching onCreate, which spans the contact
                // label whenever the detail contains it and the email label otherwise.
                MessageDialog.getListener(dialog).onLinkClick(MessageDialog.getDetailText(dialog).contains(MessageDialog.getContactLabel(dialog)) ? MessageDialog.getContactLabel(dialog):MessageDialog.getEmailLabel(dialog));
            }
        }
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            MessageDialog target = dialog;
            ds.setColor(MessageDialog.colorOf(target, MessageDialog.getDialogContext(target), R.color.home_blue_text));
            ds.setUnderlineText(false);
        }
    }
