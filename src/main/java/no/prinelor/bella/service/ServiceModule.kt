/*
 * Registers the app's service and use-case classes in a Koin module, so that each is created once
 * per Koin container and then shared. Koin fills every get() by the constructor parameter's type,
 * looking in this module and in any other loaded module. It does this when an instance is first
 * requested, so the order of the entries does not matter.
 */
package no.prinelor.bella.service

import no.prinelor.bella.service.device.AudioPlayerService
import no.prinelor.bella.service.device.LocationService
import no.prinelor.bella.service.device.NetworkService
import no.prinelor.bella.service.device.ShakeService
import no.prinelor.bella.service.device.VibratorService
import no.prinelor.bella.service.firebase.Firebase
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.service.usecase.AddBarcodeToWalletUseCase
import no.prinelor.bella.service.usecase.BannerUseCase
import no.prinelor.bella.service.usecase.ClearCacheUseCase
import no.prinelor.bella.service.usecase.DeleteUserUseCase
import no.prinelor.bella.service.usecase.LogoutUseCase
import no.prinelor.bella.service.usecase.PostPlayReviewUseCase

import org.koin.dsl.module

/**
 * This module must be loaded alongside modules that provide every type asked for through get(). A
 * missing type fails only when a class that depends on it is first resolved.
 */
val serviceModule = module {
    single { Firebase(get()) }
    // Koin resolves each get() on its own, so two parameters of the same type receive the same
    // singleton.
    single { FirebaseConfigService(get(), get(), get(), get()) }
    single { NetworkService(get()) }
    // This service takes no arguments, so it can be created without any other definition.
    single { ShakeService() }
    single { VibratorService(get()) }
    single { AudioPlayerService(get()) }
    single { LocationService(get()) }
    single { PartnerService(get()) }
    single { FeedbackService(get(), get(), get()) }
    single { TakeoverService(get(), get()) }
    single { ServiceMessagesService(get(), get(), get()) }
    single { CardService(get(), get(), get(), get(), get()) }
    single { VippsIntegrationService(get(), get(), get()) }
    single { PushService(get(), get(), get(), get()) }
    single { UserService(get(), get(), get()) }
    single { TrackingService(get()) }
    single { CommunicationSubscriptionService(get(), get()) }
    single { ShoppingTripsService(get(), get(), get(), get(), get()) }
    single { PublicStoreService(get()) }
    single { ConsentService(get()) }
    // Use cases are also singletons, so any state they keep is shared by every caller.
    single { AddBarcodeToWalletUseCase(get(), get(), get(), get(), get()) }
    single { FeatureService(get()) }
    single { BankService(get(), get()) }
    single { ClearCacheUseCase(get(), get(), get(), get()) }
    single { DeleteUserUseCase(get(), get(), get(), get()) }
    single { LogoutUseCase(get(), get(), get(), get()) }
    single { BannerUseCase(get(), get(), get(), get(), get(), get()) }
    single { PostPlayReviewUseCase(get(), get()) }
    single { OffersService(get(), get(), get(), get(), get()) }
    single { CampaignService(get(), get()) }
}
