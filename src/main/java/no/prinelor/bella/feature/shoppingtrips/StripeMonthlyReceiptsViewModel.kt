/*
 * View model whose single state flow holds a monthly-receipts event.
 */
package no.prinelor.bella.feature.shoppingtrips

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import no.prinelor.bella.tools.emptyEvent
import kotlinx.coroutines.flow.MutableStateFlow

class StripeMonthlyReceiptsViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Starts with the value from emptyEvent, typed to the sealed event class.
     */
    val _shoppingTrips = MutableStateFlow(emptyEvent<StripeMonthlyReceiptsEvent>())

}
