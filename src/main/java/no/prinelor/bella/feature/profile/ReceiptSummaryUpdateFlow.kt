package no.prinelor.bella.feature.profile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import no.prinelor.bella.data.model.ReceiptSummary

internal class ReceiptSummaryUpdateFlow(
    private val flow: Flow<Any?>,
    private val viewModel: ProfileViewModel
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        // Updates the view model first, so downstream sees the new one-shot items when Unit
        // arrives. No receipt (null) keeps the feedback item there is.
        flow.collect {
            viewModel.updateOneShotItems(it as ReceiptSummary?)
            collector.emit(Unit)
        }
    }
}
