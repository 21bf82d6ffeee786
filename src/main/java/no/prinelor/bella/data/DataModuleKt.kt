package no.prinelor.bella.data

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Every binding is a singleton, so all the APIs share one Gson and one authenticator.
 */
val dataModule: Module = module(moduleDeclaration = DataModuleLambda)
