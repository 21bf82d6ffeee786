/*
 * Shows a full-screen dialog for when there is no network connection, offering three actions: open
 * a web page in the browser, open the device settings, or close the dialog. The fragment lifecycle
 * sets it up in steps: onCreate sets the style, onCreateView inflates the binding, onViewCreated
 * logs analytics and wires the buttons, and onStart stretches the window to full size. Every
 * analytics call uses the event name "no_net_modal" and differs only by the bundle key, whose
 * value is the current timestamp string.
 */
package no.prinelor.bella.feature.main.welcome.landing

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import no.rema.bella.R
import no.prinelor.bella.databinding.FragmentNoInternetBinding
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.tools.Utils
import no.prinelor.bella.tools.extensions.openLink

class NoInternetDialogFragment : DialogFragment() {
    /**
     * Assigned in onCreateView, so it is only usable from that point on; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentNoInternetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run here, before the dialog is built, because setStyle has no effect once
        // onCreateDialog has run.
        setStyle(STYLE_NORMAL, R.style.NoTitleDialog)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentNoInternetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Force this dialog to be fullscreen
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Merking på dialog ved oppstart (🦑)
        val bundle_no_net = Bundle(1)
        // Runs every time the view is created, including after recreation, so each display logs
        // two "no_net_modal" events, one per key below.
        bundle_no_net.putString("event_start", Utils.timeStampString)
        FirebaseAnalyticsService.logFirebaseEvent("no_net_modal", bundle_no_net)

        //Dialog kommer opp når man prøver å logge inn og man ikke har nett 🦑
        val bundle_no_net_v2 = Bundle(1)
        bundle_no_net_v2.putString("no_net_modal_after_login", Utils.timeStampString)
        FirebaseAnalyticsService.logFirebaseEvent("no_net_modal", bundle_no_net_v2)

        binding.openBrowserButton.setOnClickListener {
            // Siden ble åpnet i nettleser 🦑
            val bundle_no_net_open_browser = Bundle(1)
            bundle_no_net_open_browser.putString("no_net_browser_clicked", Utils.timeStampString)
            FirebaseAnalyticsService.logFirebaseEvent("no_net_modal", bundle_no_net_open_browser)

            requireContext().openLink("https://www.shop.example")
        }

        binding.openSettingsButton.setOnClickListener {
            // Innstillinger ble åpnet 🦑
            val bundle_no_net_settings = Bundle(1)
            bundle_no_net_settings.putString("no_net_settings_clicked", Utils.timeStampString)
            FirebaseAnalyticsService.logFirebaseEvent("no_net_modal", bundle_no_net_settings)

            // Starting an activity from a fragment needs a host; this check skips the launch when
            // the fragment is no longer attached.
            if (activity != null) {
                val settingsIntent = Intent(Settings.ACTION_SETTINGS)
                startActivity(settingsIntent)
            }
        }

        binding.closeButton.setOnClickListener {
            // Dialogen ble lukket 🦑
            val bundle_no_net_close = Bundle(1)
            bundle_no_net_close.putString("no_net_close_clicked", Utils.timeStampString)
            FirebaseAnalyticsService.logFirebaseEvent("no_net_modal", bundle_no_net_close)

            // Dismissing removes the dialog, so no further button clicks are handled after this.
            this.dismiss()
        }
    }

    companion object

}
