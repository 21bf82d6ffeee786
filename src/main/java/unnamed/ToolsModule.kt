/*
 * Koin module providing one shared network-connection LiveData for the app.
 */
package unnamed

import no.prinelor.bella.tools.NetworkConnectionLiveData
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val toolsModule = module {
    // The second constructor argument is resolved from Koin's other definitions.
    single { NetworkConnectionLiveData(androidContext(), get()) }
}
