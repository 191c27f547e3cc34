/*
 * Shows a screen for choosing the proxy mode among five radio buttons and for entering a domain
 * stored under the modec_domain key. onCreate wires each button with a mode tag, restores the
 * saved mode and domain from ProfileConfig, and fills the detail panel through showModeDetails.
 * All taps go to onClick. Choosing a different mode calls ProtocolModeSelector directly when the
 * VPN is not connected; otherwise it goes through an inflated confirmation panel that also loads a
 * dialog ad. The companion functions let outside code read the button list and set
 * shouldSetResult, currentProtocol and the detail panel, which decides whether leaving reports
 * result 7.
 */
package com.proxy.flash.vpn.slide

import android.os.Bundle
import android.text.Editable
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.gallarel.framework.ui.activity.DarkmagicAppCompatActivity
import com.proxy.flash.vpn.ad.AdFrameLayout
import com.proxy.flash.vpn.ad.adenum.AdPosition
import com.proxy.flash.vpn.base.APP
import app.account.MainConfig
import app.ad.loader.AdCache
import app.vpn.callbacks.DialogAdListener
import app.vpn.callbacks.CancelClickListener
import app.vpn.callbacks.ConfirmClickListener
import app.vpn.callbacks.ProtocolModeConfirm
import app.vpn.callbacks.ProtocolModeSelector
import app.analytics2.AnalyticsManager
import app.dialogs.MessageDialog
import app.config2.ProfileConfig
import app.config.VpnController

class ProtocolActivity : DarkmagicAppCompatActivity(), View.OnClickListener {

    /**
     * Written through setShouldSetResult in the companion; when true, leaving through
     * onBackPressed passes result code 7 before finishing.
     */
    var shouldSetResult = false
    /**
     * True from onResume until onStop, so it stays true while the activity is paused but still
     * visible.
     */
    var resumed = false

    override fun getLayoutId(): Int {
        return R.layout.activity_protocol
    }

    /**
     * Both the system back key and a tap on view_back come through here, so either way out sets
     * result 7 when shouldSetResult is on.
     */
    override fun onBackPressed() {
        if (shouldSetResult) {
            setResult(7)
        }
        finish()
    }

    /**
     * One listener serves every clickable view and dispatches on the view id. For the four
     * shared-layout rows this is the id reassigned in onCreate, not the inner radio_btn id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.protocol_auto, R.id.protocol_a, R.id.protocol_b, R.id.radio_c, R.id.protocol_d -> {
                if (v is RadioButton) {
                    // The tag holds the mode string set in onCreate, and a button without a String
                    // tag is ignored.
                    val p = v.tag as? String ?: return
                    // Re-tapping the mode already in use does nothing. For example, with
                    // currentProtocol "B", tapping the B row skips the whole branch.
                    if (p != currentProtocol) {
                        val selector = ProtocolModeSelector(this, v)
                        // While connected, ask for confirmation before switching the protocol
                        if (VpnController.isConnected) {
                            // Every other checked button is collected first and then unchecked in
                            // a second loop, so only the tapped one shows as checked while the
                            // confirmation is pending.
                            val clearList: MutableList<RadioButton> = mutableListOf()
                            for (rb in radioButtons) {
                                if (rb.isChecked && rb != v) {
                                    clearList.add(rb)
                                }
                            }
                            for (rb in clearList) {
                                rb.isChecked = false
                            }
                            // The same confirm object, carrying the selector and the new mode, is
                            // given to both dialog button listeners below.
                            val confirm = ProtocolModeConfirm(this, selector, p)
                            // A ViewStub can be inflated only once because after that it is gone
                            // from the layout. The inflated view is therefore kept in dialogView
                            // and reused on later taps.
                            if (dialogView == null) {
                                val vs: ViewStub = findViewById(R.id.stub_protocol_ad)
                                dialogView = vs.inflate()
                                dialogView!!.apply {
                                    val content: TextView = findViewById(R.id.dialog_content)
                                    content.text = getString(R.string.disconnect_change_protocol)
                                    visibility = View.VISIBLE
                                }
                            }
                            // The dialog may have been hidden after an earlier use, so visibility
                            // is set on every pass, not only after inflation. Its buttons take
                            // this tap's mode on every pass too.
                            dialogView!!.visibility = View.VISIBLE
                            val cancel: TextView = dialogView!!.findViewById(R.id.btn_i_cancel)
                            cancel.setOnClickListener(CancelClickListener(this@ProtocolActivity, confirm))
                            val confirmBtn: TextView = dialogView!!.findViewById(R.id.btn_i_confirm)
                            confirmBtn.setOnClickListener(ConfirmClickListener(this@ProtocolActivity, confirm))
                            // The ad panel is hidden before loading starts. DialogAdListener gets
                            // the panel, its AdFrameLayout container and the DIALOG_NATIVE
                            // position.
                            val adView: View = dialogView!!.findViewById(R.id.layout_ad)
                            val root: AdFrameLayout = adView.findViewById(R.id.ad_container)
                            val pos: AdPosition = AdPosition.DIALOG_NATIVE
                            adView.visibility = View.GONE
                            // A new AdCache is created for each confirmation, and it loads with
                            // the application context from APP rather than the activity.
                            AdCache().load(APP.context, pos, DialogAdListener(this@ProtocolActivity, adView, root, pos))
                        } else {
                            // When not connected, the mode switch happens at once with no dialog
                            // or ad.
                            selector.selectProtocolMode(p)
                        }
                    }
                }
            }
            R.id.view_back -> {
                onBackPressed()
            }
            // img_doubt is visible only while mode C details are shown (see showModeDetails). It
            // opens an information dialog with one confirm button and no cancel or close button.
            R.id.img_doubt -> {
                val info = getString(R.string.add_domain_content)
                val ok = getString(R.string.ok)
                val dialog = MessageDialog(this@ProtocolActivity, R.style.MyDialog)
                MessageDialog.withTitle(dialog, getString(R.string.add_domain_title), R.color.account_text)
                MessageDialog.withIcon(dialog, 0)
                MessageDialog.withDetail(dialog, info, Gravity.START)
                MessageDialog.withConfirmButton(dialog, true)
                MessageDialog.withCancelButton(dialog, false)
                MessageDialog.withConfirm(dialog, ok, R.color.app_theme)
                MessageDialog.withCancel(dialog, null, R.color.account_text)
                MessageDialog.withCloseButton(dialog, false)
                dialog.show()
            }
            R.id.btn_ok -> {
                // An empty field falls back to the hint text, so confirming without typing
                // validates and saves whatever the hint shows.
                var domain: String = findViewById<EditText>(R.id.et_domain).text.toString()
                if (domain.isEmpty()) {
                    domain = findViewById<EditText>(R.id.et_domain).hint.toString()
                }
                // Patterns.WEB_URL also accepts a host name without a scheme. Input that fails
                // shows an error dialog and returns before anything is saved or the icon changes.
                if (!Patterns.WEB_URL.matcher(domain).matches()) {
                    val info = getString(R.string.invalid_domain)
                    val ok = getString(R.string.ok)
                    val dialog = MessageDialog(this@ProtocolActivity, R.style.MyDialog)
                    MessageDialog.withTitle(dialog, info, R.color.account_text)
                    MessageDialog.withIcon(dialog, 0)
                    MessageDialog.withDetail(dialog, "", Gravity.CENTER_HORIZONTAL)
                    MessageDialog.withConfirmButton(dialog, true)
                    MessageDialog.withCancelButton(dialog, false)
                    MessageDialog.withConfirm(dialog, ok, R.color.app_theme)
                    MessageDialog.withCancel(dialog, null, R.color.account_text)
                    MessageDialog.withCloseButton(dialog, false)
                    dialog.show()
                    return
                }
                // The confirm icon is set only after validation passes, which matches onCreate
                // showing it when a saved domain exists.
                findViewById<ImageView>(R.id.btn_ok).setImageResource(R.drawable.ic_domain_confirm)
                if (!domain.contains("http://") && !domain.contains("https://")) {
                    domain = "https://$domain"
                }
                // The normalised value is written back into the field and focus is cleared, so the
                // field shows exactly what gets stored.
                findViewById<EditText>(R.id.et_domain).text = Editable.Factory.getInstance().newEditable(domain)
                findViewById<EditText>(R.id.et_domain).clearFocus()
                // onCreate refills the field from ProfileConfig.getModecDomain on the next launch.
                ProfileConfig.getInstance().setString("modec_domain", domain)
            }
        }
	}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each mode row shares one layout; its radio button gets the mode as tag and a row id
        val autoBtn = findViewById<View>(R.id.mode_auto).findViewById<RadioButton>(R.id.radio_btn)
        autoBtn.setOnClickListener(this)
        // The buttons are added in the order auto, A, B, D, then C. Lookups by tag do not depend
        // on this order.
        radioButtons.add(autoBtn)
        findViewById<View>(R.id.mode_auto).findViewById<TextView>(R.id.mode_name).text = getString(R.string.auto)
        autoBtn.tag = "mode_auto"
        // The id is changed after the listener is attached. onClick reads the id at tap time, so
        // it sees this reassigned id.
        autoBtn.id = R.id.protocol_auto

        val aBtn = findViewById<View>(R.id.mode_a).findViewById<RadioButton>(R.id.radio_btn)
        aBtn.setOnClickListener(this)
        radioButtons.add(aBtn)
        findViewById<View>(R.id.mode_a).findViewById<TextView>(R.id.mode_name).text = getString(R.string.mode_a)
        aBtn.tag = "A"
        aBtn.id = R.id.protocol_a

        val bBtn = findViewById<View>(R.id.mode_b).findViewById<RadioButton>(R.id.radio_btn)
        bBtn.setOnClickListener(this)
        radioButtons.add(bBtn)
        findViewById<View>(R.id.mode_b).findViewById<TextView>(R.id.mode_name).text = getString(R.string.mode_b)
        bBtn.tag = "B"
        bBtn.id = R.id.protocol_b

        val dBtn = findViewById<View>(R.id.mode_d).findViewById<RadioButton>(R.id.radio_btn)
        dBtn.setOnClickListener(this)
        radioButtons.add(dBtn)
        findViewById<View>(R.id.mode_d).findViewById<TextView>(R.id.mode_name).text = getString(R.string.mode_d)
        dBtn.tag = "D"
        dBtn.id = R.id.protocol_d

        findViewById<TextView>(R.id.tv_bar_title).text = getString(R.string.protocol)
        findViewById<View>(R.id.view_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_ok).setOnClickListener(this)
        findViewById<RadioButton>(R.id.radio_c).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_doubt).setOnClickListener(this)

        // C is a standalone radio_c view rather than a shared row, so it keeps its layout id,
        // which onClick already matches, and only needs a tag.
        val cBtn = findViewById<RadioButton>(R.id.radio_c)
        radioButtons.add(cBtn)
        findViewById<RadioButton>(R.id.radio_c).apply {
            tag = "C"
        }

        val domain = ProfileConfig.getInstance().getModecDomain()
        // An empty saved domain leaves the field with its hint and the icon from the layout.
        if (domain.isNotEmpty()) {
            findViewById<EditText>(R.id.et_domain).text = Editable.Factory.getInstance().newEditable(domain)
            findViewById<ImageView>(R.id.btn_ok).setImageResource(R.drawable.ic_domain_confirm)
        }

        val protocol = ProfileConfig.getInstance().getProxyMode()
        // If the saved mode matches no tag, no button is checked, but currentProtocol and the
        // detail panel still take that value.
        radioButtons.find { it.tag == protocol }?.isChecked = true
        // Recording the starting mode is what lets onClick ignore taps on the mode already active.
        currentProtocol = protocol
        showModeDetails(protocol)
        AnalyticsManager.getInstance().trackAction("protocol_show")
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onStop() {
        super.onStop()
        resumed = false
    }

    /**
     * Null until a confirmation is first needed while connected; after that it holds the inflated
     * stub for reuse.
     */
    var dialogView: View? = null
    /**
     * Filled once in onCreate with all five mode buttons. onClick unchecks through it, and
     * getRadioButtons returns this same list.
     */
    var radioButtons: MutableList<RadioButton> = mutableListOf()

    /**
     * The mode string last applied. onClick compares taps against it, and outside code updates it
     * through setCurrentProtocol.
     */
    var currentProtocol: String = ""

    /**
     * Each function takes the activity as a parameter and reads or writes its fields, or calls
     * showModeDetails on it.
     */
    companion object {
        fun getRadioButtons(activity: ProtocolActivity) = activity.radioButtons

        fun setShouldSetResult(activity: ProtocolActivity, value: Boolean) {
            activity.shouldSetResult = value
        }

        fun updateDetails(activity: ProtocolActivity, mode: String) = activity.showModeDetails(mode)

        fun setCurrentProtocol(activity: ProtocolActivity, protocol: String) {
            activity.currentProtocol = protocol
        }
    }
    /**
     * The panel is reset first: details shown and the help icon hidden. Each branch then sets the
     * name, description and the img_speed and img_encryption images; for example, "B" gives three
     * and four stars. Auto hides the detail group and only C shows the help icon. An unknown mode
     * keeps the reset state and the earlier texts.
     */
    fun showModeDetails(mode: String) {
        findViewById<Group>(R.id.group_detail).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_doubt).visibility = View.GONE
        when (mode) {
            "mode_auto" -> {
                findViewById<Group>(R.id.group_detail).visibility = View.GONE
                findViewById<TextView>(R.id.tv_name).text = getString(R.string.auto)
                findViewById<TextView>(R.id.tv_desc).text = getString(R.string.auto_desc)
            }
            "A" -> {
                findViewById<TextView>(R.id.tv_name).text = getString(R.string.mode_a)
                findViewById<TextView>(R.id.tv_desc).text = ""
                findViewById<ImageView>(R.id.img_speed).setImageResource(R.mipmap.stars_five)
                findViewById<ImageView>(R.id.img_encryption).setImageResource(R.mipmap.stars_three)
            }
            "B" -> {
                findViewById<TextView>(R.id.tv_name).text = getString(R.string.mode_b)
                findViewById<TextView>(R.id.tv_desc).text = ""
                findViewById<ImageView>(R.id.img_speed).setImageResource(R.mipmap.stars_three)
                findViewById<ImageView>(R.id.img_encryption).setImageResource(R.mipmap.stars_four)
            }
            "C" -> {
                findViewById<ImageView>(R.id.img_doubt).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_name).text = getString(R.string.mode_c)
                findViewById<TextView>(R.id.tv_desc).text = ""
                findViewById<ImageView>(R.id.img_speed).setImageResource(R.mipmap.stars_four)
                findViewById<ImageView>(R.id.img_encryption).setImageResource(R.mipmap.stars_four)
            }
            "D" -> {
                findViewById<TextView>(R.id.tv_name).text = getString(R.string.mode_d)
                findViewById<TextView>(R.id.tv_desc).text = ""
                findViewById<ImageView>(R.id.img_speed).setImageResource(R.mipmap.stars_three)
                findViewById<ImageView>(R.id.img_encryption).setImageResource(R.mipmap.stars_five)
            }
        }
    }
}
