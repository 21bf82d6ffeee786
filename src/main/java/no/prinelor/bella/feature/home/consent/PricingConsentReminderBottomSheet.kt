/*
 * Shows a bottom sheet whose Compose body renders PricingConsentReminderContent for the consent
 * property, passing the fragment's own dismiss so the content can close the sheet.
 */
package no.prinelor.bella.feature.home.consent

import androidx.compose.runtime.Composable
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment

class PricingConsentReminderBottomSheet : ComposeBottomSheetDialogFragment() {

    var consent: Consent by fragmentArgs()

    @Composable
    override fun setContent() {
        PricingConsentReminderContent(consent, ::dismiss)
    }

    companion object
}
