/*
 * Registers NativeAuthHelper as a single Koin instance built from an injected Firebase.
 */
package no.prinelor.bella.feature.auth

import org.koin.dsl.module

val nativeAuthModule = module {
    single { NativeAuthHelper(get()) }
}
