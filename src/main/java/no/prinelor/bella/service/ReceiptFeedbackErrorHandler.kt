/*
 * Logs a receipt-flow error as a warning and never emits to the collector.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.flow.FlowCollector
import no.prinelor.bella.data.model.ReceiptSummary
import timber.log.Timber

class ReceiptFeedbackErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<ReceiptSummary?>, e: Throwable) {
        Timber.w(e)
    }
}
