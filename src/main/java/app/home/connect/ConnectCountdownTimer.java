/*
 * Shows a countdown in a text view. When it finishes, it shows the image again, hides the text and
 * clears the activity's connect timer reference.
 */
package app.home.connect;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.proxy.flash.vpn.home.ui.MainActivity;

public final class ConnectCountdownTimer extends CountDownTimer {
    public final MainActivity activity;
    public final ImageView image;
    public final TextView text;

    public ConnectCountdownTimer(MainActivity activity, ImageView image, TextView text, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.image = image;
        this.text = text;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows the seconds left, rounded up, minus one. For example, 2500 ms left gives ceil(2.5)
        // = 3, so 2 is shown; exactly 1000 ms left shows 0.
        this.text.setText(String.valueOf(((int) Math.ceil(((double) millisUntilFinished) / 1000.0d)) - 1));
    }

    @Override
    public void onFinish() {
        this.image.setVisibility(View.VISIBLE);
        this.text.setVisibility(View.GONE);
        MainActivity.setConnectTimer(this.activity, null);
    }
}
