/*
 * Shows a dialog built around an inflated custom layout. Builder collects the context, content
 * view, size, outside-touch cancelling and theme, and build hands them to a private constructor.
 * onCreate then sets the content view and applies the size, centered on screen. setContentLayout
 * must run before setButtonClickListener or setViewText, because both look up views inside the
 * inflated content.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.flashvpn.fast.unblock.unlimited.proxy.R;

/**
 * 通过 {@link Builder} 创建的自定义布局对话框
 */
public class SimpleDialog extends Dialog {

    public View contentView;

    public boolean cancelable;

    public int height;

    public int width;

    public SimpleDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        // cancelable controls only closing on outside touch; back-key cancelling is not changed
        // here.
        setCanceledOnTouchOutside(cancelable);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Negative values are the LayoutParams constants, where -1 is MATCH_PARENT and -2 is
        // WRAP_CONTENT; other values are pixels.
        layoutParams.height = height;
        layoutParams.width = width;
        window.setAttributes(layoutParams);
    }

    private SimpleDialog(@NonNull Builder builder, int resStyle) {
        super(builder.context, resStyle);
        this.height = builder.height;
        this.width = builder.width;
        this.cancelable = builder.cancelable;
        this.contentView = builder.contentView;
    }

    private SimpleDialog(@NonNull Builder builder) {
        super(builder.context);
        this.height = builder.height;
        this.width = builder.width;
        this.cancelable = builder.cancelable;
        this.contentView = builder.contentView;
    }

    public static final class Builder {

        /**
         * Defaults to -2, which is WRAP_CONTENT; width stays 0 until setDefaultWidth or
         * setMatchParent sets it.
         */
        private int height = -2;

        private int width;

        private boolean cancelable = true;

        public Context context;

        private int themeResId = R.style.Dialog;

        private View contentView;

        public Builder(Context ctx) {
            context = ctx;
        }

        public Builder setContentLayout(int resId) {
            // Inflated without a parent, so the layout params that the XML gives its root view are
            // not applied.
            contentView = LayoutInflater.from(context).inflate(resId, null);
            return this;
        }

        /** Uses the Dialog style, whose window background is transparent. */
        public Builder transparentBackground() {
            themeResId = R.style.Dialog;
            return this;
        }

        public Builder setDefaultWidth() {
            // 280 dp in pixels, rounded to the nearest pixel; at density 3.0 that is 840.
            width = (int) (280.0F * context.getResources().getDisplayMetrics().density + 0.5F);
            return this;
        }

        public Builder setMatchParent() {
            height = -1;
            width = -1;
            return this;
        }

        public Builder setButtonClickListener(int resId, View.OnClickListener listener) {
            contentView.findViewById(resId).setOnClickListener(listener);
            return this;
        }

        public Builder setViewText(int resId, String text) {
            ((TextView) (contentView.findViewById(resId))).setText(text);
            return this;
        }

        public SimpleDialog build() {
            // A theme id of -1 builds without a theme argument; otherwise the stored style is
            // passed to Dialog.
            if (themeResId != -1) {
                return new SimpleDialog(this, themeResId);
            } else {
                return new SimpleDialog(this);
            }
        }

    }

}
