package no.prinelor.bella.data

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Every binding is a singleton, so all four APIs share one Gson and one authenticator.
 */
val dataModule: Module = module{
    single { GsonFactory(this, it) }

    single { PersistentCommonPreferenceFactory(this, it) }

    single { HttpAuthenticatorFactory(this, it) }

    single { RelevateApiFactory(this, it) }

    single { AppStatusApiFactory(this, it) }

    single { PapirflyApiFactory(this, it) }

    single { PartnerApiFactory(this, it) }

}
