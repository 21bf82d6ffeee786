/*
 * Koin bindings for holiday mode: one shared use case and a settings view model.
 */
package no.prinelor.bella.feature.holiday

import android.content.Context
import no.prinelor.bella.feature.holiday.settings.HolidaySettingsViewModel
import no.prinelor.bella.service.device.VibratorService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val holidayModule = module {
    single { HolidayUseCase(get()) }

    // The first argument comes from parameters supplied at injection time.
    viewModel { params ->
        HolidaySettingsViewModel(params.get(), get<Context>(), get(), get<VibratorService>())
    }
}
