/*
 * Registers with Koin one shared MyDataService and new view models on each request;
 * EmailFormViewModel gets that service, MyDataViewModel four dependencies resolved by type.
 */
package no.prinelor.bella.feature.mydata

import no.prinelor.bella.feature.mydata.sendemail.EmailFormViewModel
import no.prinelor.bella.feature.mydata.userdata.MyDataViewModel
import org.koin.dsl.module

val myDataModule = module {
    single {
        MyDataService(
            get(),
        )
    }

    factory {
        EmailFormViewModel(
            myDataService = get(),
        )
    }

    factory {
        MyDataViewModel(
            get(),
            get(),
            get(),
            get(),
        )
    }
}
