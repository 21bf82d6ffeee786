@file:JvmName("SPModule")

package no.prinelor.bella.feature.scanandpay

import no.prinelor.bella.feature.scanandpay.aera.AeraService
import no.prinelor.bella.feature.scanandpay.barcodeScanner.CortexScannerUseCase
import no.prinelor.bella.feature.scanandpay.bottomSheets.SPFreeProductUpsellEligibilityUseCase
import no.prinelor.bella.feature.scanandpay.bottomSheets.gtininput.GtinSpeechRecognitionUseCase
import no.prinelor.bella.feature.scanandpay.bottomSheets.plu.SPPluPiecesPickerViewModel
import no.prinelor.bella.feature.scanandpay.bottomSheets.productdetails.SPProductDetailsViewModel
import no.prinelor.bella.feature.scanandpay.data.api.AeraApi
import no.prinelor.bella.feature.scanandpay.data.api.DatemaApi
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.feature.scanandpay.store.locator.SPStoreLocatorService
import no.prinelor.bella.feature.scanandpay.usecase.SPAvailabilityUseCase
import no.prinelor.bella.feature.scanandpay.usecase.SPDeviceFeedbackUseCase
import no.prinelor.bella.feature.scanandpay.usecase.SPGtinClassifierUseCase

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

@JvmField
val spModule: Module = module {
    // Nothing here is built until it is first asked for. A single is created once per Koin
    // container and then shared. A factory builds a new instance on every get.
    factory<SPInitUseCase> { SPInitUseCaseDefinition(this, it) }
    single<SPAeraAuthManager> { SPAeraAuthManagerDefinition(this, it) }
    factory<SPOnBoardingUseCase> { SPOnBoardingUseCaseDefinition(this, it) }
    factory<SPSdkUseCase> { SPSdkUseCaseDefinition(this, it) }
    single<SPAvailabilityUseCase> { SPAvailabilityUseCaseDefinition(this, it) }
    factory<SPInfoMessageStateUseCase> { SPInfoMessageStateUseCaseDefinition(this, it) }
    factory<SPIdentityVerifyUseCase> { SPIdentityVerifyUseCaseDefinition(this, it) }
    single<CortexScannerUseCase> { CortexScannerUseCaseDefinition(this, it) }
    // This single depends on AeraService, which is a factory. It keeps the one AeraService it
    // received when first built.
    single<SPShoppingTripUseCase> { SPShoppingTripUseCaseDefinition(this, it) }
    factory<SPReportableUseCase> { SPReportableUseCaseDefinition(this, it) }
    single<SPDeviceFeedbackUseCase> { SPDeviceFeedbackUseCaseDefinition(this, it) }
    single<SPFreeProductUpsellEligibilityUseCase> { SPFreeProductUpsellEligibilityUseCaseDefinition(this, it) }
    single<SPStoreLocatorService> { SPStoreLocatorServiceDefinition(this, it) }
    factory<SPManualGtinInputUseCase> { SPManualGtinInputUseCaseDefinition(this, it) }
    single<SPGtinClassifierUseCase> { SPGtinClassifierUseCaseDefinition(this, it) }
    factory<AeraService> { AeraServiceDefinition(this, it) }
    single<GtinSpeechRecognitionUseCase> { GtinSpeechRecognitionUseCaseDefinition(this, it) }

    // The APIs are singles, so each OkHttpClient and its connection pool is built only once.
    single<DatemaApi> { SPDatemaApiDefinition(this, it) }
    single<AeraApi> { SPAeraApiDefinition(this, it) }

    // The two view models below read a Cart.Item from their parameters, so callers must supply one
    // with parametersOf.
    viewModel<SPMainNavViewModel> { SPMainNavViewModelDefinition(this, it) }
    viewModel<SPProductDetailsViewModel> { SPProductDetailsViewModelDefinition(this, it) }
    viewModel<SPPluPiecesPickerViewModel> { SPPluPiecesPickerViewModelDefinition(this, it) }
}
