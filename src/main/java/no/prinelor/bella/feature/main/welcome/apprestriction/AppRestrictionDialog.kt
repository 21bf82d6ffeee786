/*
 * Shows one of three restriction screens, picked by a type string in its arguments, with an
 * optional message for maintenance. onCreate reads the arguments into fields, and onViewCreated
 * then fills the image, title, text and update button from them. The update button opens the app's
 * store page. While the fragment is started, it also watches a barcode flow to show or hide a
 * button that opens a barcode sheet.
 */
package no.prinelor.bella.feature.main.welcome.apprestriction

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.databinding.DialogAppRestrictionBinding
import no.prinelor.bella.feature.barcode.BarcodeBottomSheetLite
import no.prinelor.bella.feature.barcode.BarcodeUseCase
import no.prinelor.bella.tools.extensions.show
import org.koin.android.ext.android.inject

class AppRestrictionDialog : DialogFragment() {

    lateinit var binding: DialogAppRestrictionBinding
    private lateinit var infoMsg: String
    /**
     * Both are set in onCreate, which runs before onViewCreated reads them.
     */
    private lateinit var type: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomBottomSheetDialogTheme)

        // A missing type becomes the text "null", which matches no branch below and leaves the
        // layout as inflated. A missing message becomes empty.
        type = arguments?.getString("FRAGMENT_TYPE").toString()
        infoMsg = arguments?.getString("INFO_MESSAGE").orEmpty()
    }

    /**
     * Koin resolves this lazily on first access, which happens inside the collector below.
     */
    private val barcodeViewModel by inject<BarcodeUseCase>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogAppRestrictionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        when (type) {
            "isForceUpdate10Pc" -> {
                binding.image.setImageResource(R.drawable.ic_force_update_ten_pc)
                binding.appRestrictionText.text = getString(R.string.force_update_text_10_pc)
                binding.titleText.text = getString(R.string.title_force_update)
                binding.buttonUpdateAppLayout.visibility = View.VISIBLE

                binding.buttonUpdateApp.setOnClickListener {
                    requireContext().openValveStore()
                }
            }
            "isForceUpdate" -> {
                binding.image.setImageResource(R.drawable.ic_force_update)

                binding.appRestrictionText.text = getString(R.string.force_update_text)
                binding.titleText.text = getString(R.string.title_force_update)

                binding.buttonUpdateAppLayout.visibility = View.VISIBLE
                binding.buttonUpdateApp.setOnClickListener {
                    requireContext().openValveStore()
                }
            }
            "isMaintenance" -> {
                binding.image.setImageResource(R.drawable.ic_maintenance)

                val maintainceText = getString(R.string.maintenance_text)

                // An empty or absent message falls back to the default maintenance text.
                binding.appRestrictionText.text =
                    if (infoMsg.isEmpty()) maintainceText else infoMsg

                binding.titleText.text = getString(R.string.maintenance_title)

                // Maintenance offers no update action, so the button row is taken out of the
                // layout.
                binding.buttonUpdateAppLayout.visibility = View.GONE
            }
        }

        lifecycleScope.launch {
            // Collection runs only while the fragment is at least STARTED. It is cancelled on stop
            // and restarts on the next start, so the button follows the latest barcode value.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                barcodeViewModel.barcodeFlow.collect { barcode ->
                    with(binding.barcodeButton) {
                        // INVISIBLE keeps the button's space, so the layout does not shift when a
                        // barcode appears.
                        visibility = if (barcode == null) {
                            View.INVISIBLE
                        } else {
                            View.VISIBLE
                        }
                        // The listener is set again on each emission, and the sheet is added to
                        // this fragment's child manager.
                        setOnClickListener {
                            BarcodeBottomSheetLite().show(childFragmentManager)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Tries the market: URI first. If no activity handles it, the same package page is opened
         * over http in whatever app handles that.
         */
        private fun Context.openValveStore() {
            val goToMarket = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )

            // Keep the store out of the back stack so that pressing back returns to this app.
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )

            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }
    }
}
