// Reads Koin members that its inline `single` builder reads as well.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package no.prinelor.bella.data

import com.google.gson.Gson
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.data.local.PersistentCommonPreference
import no.prinelor.bella.data.local.db.AeRoomDb
import no.prinelor.bella.data.local.db.dao.BankDao
import no.prinelor.bella.data.local.db.dao.CampaignOfferDao
import no.prinelor.bella.data.local.db.dao.DiscountOfferDao
import no.prinelor.bella.data.local.db.dao.PaymentDao
import no.prinelor.bella.data.local.db.dao.ReceiptDao
import no.prinelor.bella.data.local.db.dao.UserDao
import no.prinelor.bella.data.remote.api.StoresPublicApi
import no.prinelor.bella.data.remote.api.apc.ArticlesApi
import no.prinelor.bella.data.remote.api.apc.PartnerApi
import no.prinelor.bella.data.remote.api.apc.dao.ArticlesRemoteDao
import no.prinelor.bella.data.remote.api.commerce.CommerceApi
import no.prinelor.bella.data.remote.api.commerce.dao.RecipeRemoteDao
import no.prinelor.bella.data.remote.api.http.authlegacy.HttpAuthenticator
import no.prinelor.bella.data.remote.api.http.authlegacy.KeyManager
import no.prinelor.bella.data.remote.api.http.authlegacy.RefreshTokenServer
import no.prinelor.bella.data.remote.api.idp.IdpApi
import no.prinelor.bella.data.remote.api.naveo.CardsApi
import no.prinelor.bella.data.remote.api.papirfly.PapirflyApi
import no.prinelor.bella.data.remote.api.relevate.AppStatusApi
import no.prinelor.bella.data.remote.api.relevate.RelevateApi
import no.prinelor.bella.data.remote.dao.CampaignDaoRemote
import no.prinelor.bella.data.remote.dao.OffersDaoRemote
import no.prinelor.bella.service.ServerDowntimeService
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import unnamed.registerSingleInstance

/**
 * Registers the data layer singletons (storage, DAOs, remote APIs) in the given Koin module.
 */
object DataModuleLambda : Lambda<Unit>(1), (Module) -> Unit {
    /**
     * Registers 27 root-scope singletons (AppStatusRemoteDao is systemModule's), one block per
     * type. Every block follows the same steps:
     * build a BeanDefinition, register it, mark it eager if the module asks for that, then wrap it
     * in a KoinDefinition. A new type should copy a whole block. Each definition has a null
     * qualifier in the root scope, so the class alone is the lookup key. A second block for a
     * class already listed here would clash with the first.
     */
    override fun invoke(module: Module) {
        // The flag is read once, before any registration, and it applies to all 27 definitions
        // alike. No single definition here can be eager on its own while the module is lazy.
        val createdAtStart = module._createdAtStart
        // The primaryType is the KClass that Reflection.getOrCreateKotlinClass returns, so a
        // lookup such as get<Gson>() matches on that class. The nullable type argument Gson?
        // changes only the compile-time type of the definition, not the key. Kind.Singleton makes
        // Koin call GsonFactory at most once and hand that same Gson to every later lookup.
        // Nothing in this method calls a definition object; each one runs only when Koin builds
        // its instance.
        val gsonFactory = registerSingleInstance(
            BeanDefinition<Gson?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    Gson::class.java
                ), qualifier = null,
                definition = GsonFactory,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        // When the module was declared with createdAtStart, the factory joins eagerInstances, so
        // Koin builds this Gson while it starts rather than on the first request. Any exception
        // thrown by GsonFactory then surfaces at startup. With the flag false, the set is not
        // touched and construction waits for the first lookup.
        if (createdAtStart) {
            module.eagerInstances.add(gsonFactory)
        }
        // KoinDefinition pairs the module with this factory, the same pairing that an inline
        // single call produces.
        KoinDefinition(module, gsonFactory)
        // The Room database is keyed by AeRoomDb alone. DataModuleRoomDbFactory is called once, so
        // every caller that resolves AeRoomDb shares one database instance for as long as this
        // Koin context holds the module.
        val aeRoomDbFactory = registerSingleInstance(
            BeanDefinition<AeRoomDb?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    AeRoomDb::class.java
                ), qualifier = null,
                definition = DataModuleRoomDbFactory,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(aeRoomDbFactory)
        }
        KoinDefinition(module, aeRoomDbFactory)
        // The blocks differ only in the KClass key, the definition object and the local name.
        // primaryType takes any KClass, so if the type argument and the class given to
        // getOrCreateKotlinClass did not match, the code would still compile but register under
        // the class given there.
        val userDaoFactory = registerSingleInstance(
            BeanDefinition<UserDao?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    UserDao::class.java
                ), qualifier = null,
                definition = UserDaoProvider,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(userDaoFactory)
        }
        KoinDefinition(module, userDaoFactory)
        // secondaryTypes is empty, so only a request for DiscountOfferDao itself finds this
        // definition. A request for any supertype or interface the DAO implements gets no match
        // from this block.
        val discountOfferDaoFactory = registerSingleInstance(
            BeanDefinition<DiscountOfferDao?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    DiscountOfferDao::class.java
                ), qualifier = null,
                definition = DiscountOfferDaoProvider,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(discountOfferDaoFactory)
        }
        KoinDefinition(module, discountOfferDaoFactory)
        // Registration order does not set dependency order. If ReceiptDaoProvider resolves other
        // types, Koin looks them up when it builds the DAO, after modules are loaded, so a block
        // may come before the types it needs.
        val receiptDaoFactory = registerSingleInstance(
            BeanDefinition<ReceiptDao?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    ReceiptDao::class.java
                ), qualifier = null,
                definition = ReceiptDaoProvider,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(receiptDaoFactory)
        }
        KoinDefinition(module, receiptDaoFactory)
        // The root scope qualifier places this singleton in the root scope rather than in a named
        // scope, so closing such a scope does not drop the BankDao instance.
        val bankDaoFactory = registerSingleInstance(
            BeanDefinition<BankDao?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    BankDao::class.java
                ), qualifier = null,
                definition = BankDaoProvider,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(bankDaoFactory)
        }
        KoinDefinition(module, bankDaoFactory)
        // The key here is class, null qualifier and root scope. A second PaymentDao next to this
        // one would need its own non-null qualifier, and callers would then have to name that
        // qualifier to reach it.
        val paymentDaoFactory = registerSingleInstance(
            BeanDefinition<PaymentDao?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    PaymentDao::class.java
                ), qualifier = null,
                definition = PaymentDaoProvider,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(paymentDaoFactory)
        }
        KoinDefinition(module, paymentDaoFactory)
        // The definition object is CampaignOffersDaoProvider, with a plural the type lacks. The
        // key is still CampaignOfferDao, so callers ask for the singular type.
        val campaignOfferDaoFactory = registerSingleInstance(
            BeanDefinition<CampaignOfferDao?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    CampaignOfferDao::class.java
                ), qualifier = null,
                definition = CampaignOffersDaoProvider,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(campaignOfferDaoFactory)
        }
        KoinDefinition(module, campaignOfferDaoFactory)
        // CommonPreference and PersistentCommonPreference are separate keys. Neither block lists
        // secondary types, so resolving one never yields the other, even if one type derives from
        // the other.
        val commonPreferenceFactory = registerSingleInstance(
            BeanDefinition<CommonPreference?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    CommonPreference::class.java
                ), qualifier = null,
                definition = CommonPreferenceProvider,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(commonPreferenceFactory)
        }
        KoinDefinition(module, commonPreferenceFactory)
        val persistentCommonPreferenceFactory = registerSingleInstance(
            BeanDefinition<PersistentCommonPreference?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    PersistentCommonPreference::class.java
                ), qualifier = null,
                definition = PersistentCommonPreferenceFactory,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(persistentCommonPreferenceFactory)
        }
        KoinDefinition(module, persistentCommonPreferenceFactory)
        // HttpAuthenticatorFactory runs once. Every caller that resolves HttpAuthenticator
        // afterwards shares that single instance and any state it keeps.
        val httpAuthenticatorFactory = registerSingleInstance(
            BeanDefinition<HttpAuthenticator?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    HttpAuthenticator::class.java
                ), qualifier = null,
                definition = HttpAuthenticatorFactory,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(httpAuthenticatorFactory)
        }
        KoinDefinition(module, httpAuthenticatorFactory)
        val papirflyApiFactory = registerSingleInstance(
            BeanDefinition<PapirflyApi?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    PapirflyApi::class.java
                ), qualifier = null,
                definition = PapirflyApiFactory,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(papirflyApiFactory)
        }
        KoinDefinition(module, papirflyApiFactory)
        // The local val carries the object that registerSingleInstance returned for this module.
        // That same object goes to both eagerInstances and KoinDefinition, so the eager set and
        // the wrapper refer to one registration.
        val partnerApiFactory = registerSingleInstance(
            BeanDefinition<PartnerApi?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    PartnerApi::class.java
                ), qualifier = null,
                definition = PartnerApiFactory,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(partnerApiFactory)
        }
        KoinDefinition(module, partnerApiFactory)
        val relevateApiFactory = registerSingleInstance(
            BeanDefinition<RelevateApi?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    RelevateApi::class.java
                ), qualifier = null,
                definition = RelevateApiFactory,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(relevateApiFactory)
        }
        KoinDefinition(module, relevateApiFactory)
        // AppStatusApiFactory is a definition separate from RelevateApiFactory. The two APIs are
        // distinct keys even though both types come from the relevate package.
        val appStatusApiFactory = registerSingleInstance(
            BeanDefinition<AppStatusApi?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    AppStatusApi::class.java
                ), qualifier = null,
                definition = AppStatusApiFactory,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(appStatusApiFactory)
        }
        KoinDefinition(module, appStatusApiFactory)
        // At CommerceApi the definition objects switch from Factory or Provider names to
        // Definition names. The suffix has no effect here, because each object is only passed to
        // BeanDefinition as its definition.
        val commerceApiFactory = registerSingleInstance(
            BeanDefinition<CommerceApi?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    CommerceApi::class.java
                ), qualifier = null,
                definition = CommerceApiDefinition,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(commerceApiFactory)
        }
        KoinDefinition(module, commerceApiFactory)
        // ArticlesApi and the later ArticlesRemoteDao are registered under separate keys.
        // Resolving one never returns the other.
        val articlesApiFactory = registerSingleInstance(
            BeanDefinition<ArticlesApi?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    ArticlesApi::class.java
                ), qualifier = null,
                definition = ArticlesApiDefinition,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(articlesApiFactory)
        }
        KoinDefinition(module, articlesApiFactory)
        // StoresPublicApi lies outside the apc and commerce subpackages but is registered the same
        // way, as a root-scope singleton under its own class.
        val storesPublicApiFactory = registerSingleInstance(
            BeanDefinition<StoresPublicApi?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    StoresPublicApi::class.java
                ), qualifier = null,
                definition = StoresPublicApiDefinition,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(storesPublicApiFactory)
        }
        KoinDefinition(module, storesPublicApiFactory)
        // IdpApi has a null qualifier like the others, so the application has exactly one IdpApi
        // binding from this module.
        val idpApiFactory = registerSingleInstance(
            BeanDefinition<IdpApi?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    IdpApi::class.java
                ), qualifier = null,
                definition = IdpApiDefinition,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(idpApiFactory)
        }
        KoinDefinition(module, idpApiFactory)
        // From CardsApi onward, most definition objects carry a DataModule prefix. Like the rest,
        // they are handed over as is and are invoked only when Koin builds the instance.
        val cardsApiFactory = registerSingleInstance(
            BeanDefinition<CardsApi?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    CardsApi::class.java
                ), qualifier = null,
                definition = DataModuleCardsApiFactory,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(cardsApiFactory)
        }
        KoinDefinition(module, cardsApiFactory)
        // RefreshTokenServer shares the authlegacy package with HttpAuthenticator and KeyManager.
        // Each of the three is still its own root singleton key.
        val refreshTokenServerFactory = registerSingleInstance(
            BeanDefinition<RefreshTokenServer?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    RefreshTokenServer::class.java
                ), qualifier = null,
                definition = DataModuleRefreshTokenServerFactory,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(refreshTokenServerFactory)
        }
        KoinDefinition(module, refreshTokenServerFactory)
        // ServerDowntimeService comes from the service package, not data, yet it is registered
        // here. A lookup of it resolves only when this module is loaded.
        val serverDowntimeServiceFactory = registerSingleInstance(
            BeanDefinition<ServerDowntimeService?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    ServerDowntimeService::class.java
                ), qualifier = null,
                definition = DataModuleServerDowntimeServiceFactory,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(serverDowntimeServiceFactory)
        }
        KoinDefinition(module, serverDowntimeServiceFactory)
        // DataModuleKeyManagerFactory runs once per Koin context, so all callers of KeyManager
        // share a single instance.
        val keyManagerFactory = registerSingleInstance(
            BeanDefinition<KeyManager?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    KeyManager::class.java
                ), qualifier = null,
                definition = DataModuleKeyManagerFactory,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(keyManagerFactory)
        }
        KoinDefinition(module, keyManagerFactory)
        // CampaignDaoRemote and CampaignOfferDao are different keys. A caller needing the remote
        // source must ask for CampaignDaoRemote explicitly.
        val campaignDaoRemoteFactory = registerSingleInstance(
            BeanDefinition<CampaignDaoRemote?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    CampaignDaoRemote::class.java
                ), qualifier = null,
                definition = DataModuleCampaignDaoRemoteFactory,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(campaignDaoRemoteFactory)
        }
        KoinDefinition(module, campaignDaoRemoteFactory)
        // OffersDaoRemote uses a Provider-named object like the local DAOs. The naming does not
        // change how it is registered.
        val offersDaoRemoteFactory = registerSingleInstance(
            BeanDefinition<OffersDaoRemote?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    OffersDaoRemote::class.java
                ), qualifier = null,
                definition = OffersDaoRemoteProvider,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(offersDaoRemoteFactory)
        }
        KoinDefinition(module, offersDaoRemoteFactory)
        // ArticlesRemoteDao is keyed by its own class only, so a request for any interface it
        // implements is not served by this block.
        val articlesRemoteDaoFactory = registerSingleInstance(
            BeanDefinition<ArticlesRemoteDao?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    ArticlesRemoteDao::class.java
                ), qualifier = null,
                definition = ArticlesRemoteDaoProvider,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(articlesRemoteDaoFactory)
        }
        KoinDefinition(module, articlesRemoteDaoFactory)
        // RecipeRemoteDao is the last definition. Once invoke returns, the module holds all of
        // these definitions, and none of their instances has been built yet.
        val recipeRemoteDaoFactory = registerSingleInstance(
            BeanDefinition<RecipeRemoteDao?>(
                scopeQualifier = ScopeRegistry.rootScopeQualifier,
                primaryType = Reflection.getOrCreateKotlinClass(
                    RecipeRemoteDao::class.java
                ), qualifier = null,
                definition = RecipeRemoteDaoProvider,
                kind = Kind.Singleton,
                secondaryTypes = emptyList()
            ), module
        )
        if (createdAtStart) {
            module.eagerInstances.add(recipeRemoteDaoFactory)
        }
        KoinDefinition(module, recipeRemoteDaoFactory)
    }
}
