/*
 * Any button other than rb_1 is treated as rb_2 when choosing which row to clear.
 */
package app.account3

import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import com.flashvpn.fast.unblock.unlimited.proxy.R

/** Keeps one of the two account rows checked: checking one unchecks the other. */
class RadioChangeListener(private val view: View) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        // Unchecked events return here, which also ends the chain: clearing the other row fires
        // its listener with checked false.
        if (!checked) return
        val other = if (button.id == R.id.rb_1) R.id.rb_2 else R.id.rb_1
        view.findViewById<RadioButton>(other).isChecked = false
    }
}
