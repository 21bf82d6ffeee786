/*
 * Registers the scan-and-pay feature's dependencies in a Koin module. API clients, services and
 * use cases are registered as singletons, and the screen view models as view-model factories. Each
 * single takes a definition object declared elsewhere in the package. Each view model is built
 * from its constructor reference, and Koin supplies the constructor arguments from the same graph
 * when the view model is resolved.
 */
package no.prinelor.bella.feature.scanandpay

import no.prinelor.bella.feature.scanandpay.bottomSheets.gtininput.SPGtinInputViewModel
import no.prinelor.bella.feature.scanandpay.control.SPControlAtRegisterViewModel
import no.prinelor.bella.feature.scanandpay.control.SPControlViewModel
import no.prinelor.bella.feature.scanandpay.payment.SPPaymentViewModel
import no.prinelor.bella.feature.scanandpay.payment.subscreens.SPTransferToRegisterViewModel
import no.prinelor.bella.feature.scanandpay.receipt.SPReceiptDetailViewModel
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingViewModel
import no.prinelor.bella.feature.scanandpay.store.locator.SPStoreLocatorViewModel
import no.prinelor.bella.feature.scanandpay.store.scanner.SPScanStoreViewModel
import no.prinelor.bella.feature.scanandpay.welcome.SPWelcomeViewModel

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module

/**
 * Because this object implements Function1<Module, Unit>, it can be passed wherever a function
 * receiving a Module is expected, and applying it to a module adds these registrations.
 */
internal object SpModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        // Singles are created on first request and then shared, so the order of declarations here
        // does not set the order of construction.
        module.single (definition = SPAeraApiDefinition)
        module.single (definition = SPDatemaApiDefinition)
        module.single (definition = PaymentApiDefinition)
        module.single (definition = NaevoApiDefinition)
        module.single (definition = GeolocationApiDefinition)
        module.single (definition = AeraServiceDefinition)
        module.single (definition = SPShoppingTripServiceDefinition)
        module.single (definition = SPPaymentServiceDefinition)
        module.single (definition = SPReceiptServiceDefinition)
        module.single (definition = SPStoreLocatorServiceDefinition)
        module.single (definition = SPFreeProductUpsellEligibilityUseCaseDefinition)
        module.single (definition = SPShoppingTripUseCaseDefinition)
        module.single (definition = SPAvailabilityUseCaseDefinition)
        module.single (definition = SPGtinClassifierUseCaseDefinition)
        module.single (definition = CortexScannerUseCaseDefinition)
        module.single (definition = GtinSpeechRecognitionUseCaseDefinition)
        module.single (definition = SPDeviceFeedbackUseCaseDefinition)
        // viewModelOf resolves every constructor parameter from the graph, so each parameter type
        // needs its own registration; otherwise creation fails at runtime when the screen requests
        // the view model.
        module.viewModelOf(::SPScanStoreViewModel)
        module.viewModelOf(::SPStoreLocatorViewModel)
        module.viewModelOf(::SPControlAtRegisterViewModel)
        module.viewModelOf(::SPWelcomeViewModel)
        module.viewModelOf(::SPShoppingViewModel)
        module.viewModelOf(::SPPaymentViewModel)
        module.viewModelOf(::SPTransferToRegisterViewModel)
        module.viewModelOf(::SPControlViewModel)
        module.viewModelOf(::SPReceiptDetailViewModel)
        module.viewModelOf(::SPGtinInputViewModel)
    }
}
