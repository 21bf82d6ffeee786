/*
 * Shows the landing screen inside a fragment. The Compose content is built from a WelcomeViewModel
 * shared with the host activity. Once the view exists, the fragment listens to that model's app
 * status events. When an event says the app is down for maintenance, it opens the restriction
 * activity.
 */
package no.prinelor.bella.feature.main.welcome.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import no.prinelor.bella.feature.main.welcome.ShowAppStatusIsDownForMaintenanceEvent
import no.prinelor.bella.feature.main.welcome.WelcomeViewModel
import no.prinelor.bella.feature.main.welcome.apprestriction.AppRestrictionActivity
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LandingFragment : Fragment() {
    /**
     * Koin's sharedViewModel scopes the model to the host activity, so this fragment and the
     * activity's other fragments share one WelcomeViewModel and its state.
     */
    private val welcomeViewModel: WelcomeViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        setThemedContent {
            LandingScreen(welcomeViewModel)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This subscribes in onViewCreated, after the view has been made. Only
        // ShowAppStatusIsDownForMaintenanceEvent triggers an action; any other event type passes
        // through the when and does nothing.
        observeEvent(welcomeViewModel.appStatusEvents) { event ->
            when (event) {
                is ShowAppStatusIsDownForMaintenanceEvent -> {
                    // The event's three version and maintenance flags and its maintenance info are
                    // forwarded unchanged.
                    startActivity(
                        AppRestrictionActivity.newInstance(
                            requireContext(),
                            event.isAppVersionAboveMinimum,
                            event.isAppVersionAboveMinimumPriceCuts,
                            event.isMaintenance,
                            event.maintenanceInfo
                        )
                    )
                }
            }
        }
    }
}
