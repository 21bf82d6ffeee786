/*
 * Koin module that registers the shopping-trips view models, so each screen obtains its view model
 * with constructor dependencies resolved from the Koin graph.
 */
package no.prinelor.bella.feature.shoppingtrips

import no.prinelor.bella.feature.shoppingtrips.receiptdetail.ReceiptDetailViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object ShoppingTripsModule {
    val shoppingTripsModule = module {

        // The single get() supplies the Application the constructor takes.
        viewModel { StripeMonthlyReceiptsViewModel(get()) }
        viewModel { ReceiptsViewModel(get(), get(), get()) }
        viewModel { ReceiptDetailViewModel(get(), get(), get()) }

    }
}
