/*
 * On each click, logs the `overview_receipt_opened` event with no parameters, then passes the
 * stored summary to the listener. The clicked view is ignored, so one instance works on any view
 * it is set on.
 */
package no.prinelor.bella.feature.shoppingtrips.adapter.viewholder

import android.view.View
import no.prinelor.bella.data.model.ReceiptSummary
import no.prinelor.bella.feature.shoppingtrips.listener.OnOverviewReceiptClickListener
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService

class ReceiptClickListener(
    private val listener: OnOverviewReceiptClickListener,
    private val summary: ReceiptSummary
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Logged first, so the event is recorded even if the listener throws.
        FirebaseAnalyticsService.logFirebaseEvent("overview_receipt_opened", null)
        this.listener.onReceiptClicked(this.summary)
    }
}
