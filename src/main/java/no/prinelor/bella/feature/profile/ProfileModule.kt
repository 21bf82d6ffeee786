package no.prinelor.bella.feature.profile

import no.prinelor.bella.feature.profile.lab.LabViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

/**
 * The profile tab's and the lab's view models; what they are built from comes from the service,
 * data, store, holiday, barcode and Scan & Pay modules.
 */
val profileModule = module {
    viewModelOf(::ProfileViewModel)
    viewModelOf(::LabViewModel)
}
