/*
 * Holds the client-side state of one scan-and-pay shopping trip: its store, trip id, cart, mapped
 * shopping state, payment instruments and a cache of article lookups by barcode. start or resume
 * asks the trip service for a trip, then initData stores the store and id, saves the store number
 * in preferences and refreshes the trip state from the server. Every cart change and trip query
 * needs both _store and _tripId to be set first, and otherwise fails locally without a network
 * call. Each successful cart response goes through setCart, which also fetches missing articles in
 * the background into the shared cache. clear resets the trip.
 */
package no.prinelor.bella.feature.scanandpay.shopping

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.data.model.Article
import no.prinelor.bella.data.model.PublicStore
import no.prinelor.bella.data.remote.api.apc.dao.ArticlesRemoteDao
import no.prinelor.bella.feature.scanandpay.aera.AeraService
import no.prinelor.bella.feature.scanandpay.bottomSheets.SPFreeProductUpsellEligibilityUseCase
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.data.EndShoppingTripState
import no.prinelor.bella.feature.scanandpay.data.EndShoppingTripState.PaymentAllowedStatus
import no.prinelor.bella.feature.scanandpay.data.EndShoppingTripState.PaymentBlockedReason
import no.prinelor.bella.feature.scanandpay.data.EndShoppingTripState.ShoppingTripStatus
import no.prinelor.bella.feature.scanandpay.data.PaymentInstrument
import no.prinelor.bella.feature.scanandpay.data.ShoppingState
import no.prinelor.bella.feature.scanandpay.data.ShoppingTrip
import no.prinelor.bella.feature.scanandpay.usecase.SPGtin
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.tools.HttpResponse

import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

class SPShoppingTripUseCase(
    val commonPreference: CommonPreference,
    val articlesRemoteDao: ArticlesRemoteDao,
    val shoppingTripService: SPShoppingTripService,
    val aeraService: AeraService,
    val remoteConfig: FirebaseConfigService,
    val freeProductEligibilityUseCase: SPFreeProductUpsellEligibilityUseCase
) {
    /**
     * Set by initData and nulled by clear; its number is the guard checked before every trip call.
     */
    var _store: PublicStore? = null
    /**
     * Stamped by initData and by every setCart call with a non-null cart; isTripAbandoned reads it
     * to skip the server check for recent activity.
     */
    var lastCartUpdateDate: LocalDateTime? = null

    /**
     * The store of the open trip; null while no trip is open.
     */
    val store: PublicStore? get() = _store

    /**
     * Set to true only when start creates a new trip; neither resume nor clear resets it.
     */
    var shouldShowControlInfo = false
    /**
     * Gates shouldAskForAgeControl; clear sets it back to true for the next trip.
     */
    var shouldShowAgeRequirementDialog = true

    /**
     * Stays null until updatePaymentInstruments succeeds, then holds the instruments in ascending
     * priority order.
     */
    private val _paymentInstruments = MutableStateFlow<List<PaymentInstrument>?>(null)
    val paymentInstruments: StateFlow<List<PaymentInstrument>?> = _paymentInstruments

    private val _tripId = MutableStateFlow<String?>(null)
    /**
     * Keyed by barcode and holds failures as well as successes, so setCart can skip barcodes that
     * already answered 404.
     */
    private val _articlesCache = MutableStateFlow<Map<String, HttpResponse<Article>>>(mapOf())

    val _cart = MutableStateFlow<Cart?>(null)
    val cart: StateFlow<Cart?> = _cart

    val _shoppingState = MutableStateFlow<ShoppingState?>(null)
    val shoppingState: StateFlow<ShoppingState?> = _shoppingState

    /**
     * On a 400 or 409 failure this falls back to resume and returns that result instead; any other
     * failure is returned as is and leaves the trip state unchanged.
     */
    suspend fun start(store: PublicStore): HttpResponse<Pair<String, Cart>> {
        return when (val response = shoppingTripService.createNewTrip(store.number)) {
            is HttpResponse.Success -> {
                shouldShowControlInfo = true
                val (id, cart) = response.payload
                initData(store, id, cart)
                response
            }
            is HttpResponse.Failure -> {
                if (response.code in listOf(400, 409)) {
                    resume(store)
                } else {
                    response
                }
            }
        }
    }

    /**
     * Order matters: updateTrip needs _store and _tripId already set, or it returns Failure at
     * once. The shopping state is nulled first so a previous trip's state is not shown before
     * updateTrip fills it. The result of updateTrip is ignored.
     */
    private suspend fun initData(store: PublicStore, id: String, cart: Cart?) {
        _store = store
        _tripId.value = id

        _shoppingState.value = null
        setCart(cart)

        // clear writes null under the same key.
        commonPreference.setPreference("KEY_STARTED_SP_TRIP_STORE", store.number)

        updateTrip()

        lastCartUpdateDate = LocalDateTime.now()
    }

    suspend fun resume(store: PublicStore): HttpResponse<Pair<String, Cart>> {
        return when (val response = shoppingTripService.resumeTrip(store.number)) {
            is HttpResponse.Success -> {
                val (id, cart) = response.payload
                initData(store, id, cart)
                response
            }
            is HttpResponse.Failure -> {
                response
            }
        }
    }

    /**
     * Runs synchronously: runBlocking blocks the calling thread until the preference write
     * finishes. Payment instruments and the article cache are kept.
     */
    fun clear() {
        lastCartUpdateDate = null

        shouldShowAgeRequirementDialog = true

        _store = null
        _tripId.value = null
        _cart.value = null
        _shoppingState.value = null
        freeProductEligibilityUseCase.gtins.clear()

        runBlocking {
            commonPreference.setPreference("KEY_STARTED_SP_TRIP_STORE", null as String?)
        }
    }

    /**
     * The local cart is replaced only when the response carries a cart; a failure leaves it as it
     * was.
     */
    suspend fun addPieceOfProduct(gtin: SPGtin): HttpResponse<Cart> {
        val number = _store?.number ?: return HttpResponse.Failure()
        val id = _tripId.value ?: return HttpResponse.Failure()

        val response = shoppingTripService.addPieceOfProduct(gtin, number, id)
        response.getOrNull()?.let { setCart(it) }

        return response
    }

    suspend fun changeProductQuantity(itemId: String, count: Int): HttpResponse<Cart> {
        val number = _store?.number ?: return HttpResponse.Failure()
        val id = _tripId.value ?: return HttpResponse.Failure()

        // The service needs the item's barcode as well as its id, so the item is looked up in the
        // local cart; an id that is not in the cart fails without a request.
        val item = _cart.value?.items?.find { it.id == itemId } ?: return HttpResponse.Failure()
        val gtin = item.product?.barcode?.data ?: return HttpResponse.Failure()

        val response = shoppingTripService.changeProductQuantity(count, gtin, number, id, itemId)
        response.getOrNull()?.let { setCart(it) }

        return response
    }

    suspend fun removeItemFromCart(itemId: String): HttpResponse<Cart> {
        val number = _store?.number ?: return HttpResponse.Failure()
        val id = _tripId.value ?: return HttpResponse.Failure()

        val item = _cart.value?.items?.find { it.id == itemId } ?: return HttpResponse.Failure()
        val gtin = item.product?.barcode?.data ?: return HttpResponse.Failure()

        val response = shoppingTripService.removeItemFromCart(gtin, number, id, itemId)
        response.getOrNull()?.let { setCart(it) }

        return response
    }

    /**
     * The local trip is cleared only when the service reports success, so a failed cancel keeps
     * the trip usable.
     */
    suspend fun cancelShoppingTrip(): Boolean {
        val number = _store?.number ?: return false
        val id = _tripId.value ?: return false

        val success = shoppingTripService.cancelCurrentTrip(tripId = id, storeNumber = number)
        if (success) {
            clear()
        }

        return success
    }

    suspend fun endShoppingTrip(): HttpResponse<ShoppingTrip> {
        val store = _store?.number ?: return HttpResponse.Failure()
        val id = _tripId.value ?: return HttpResponse.Failure()

        // On success the trip id is replaced with the id of the returned trip and its cart is set;
        // the shopping state is not refreshed here.
        return shoppingTripService.endTrip(store, id).also {
            it.getOrNull()?.let { trip ->
                _tripId.value = trip.id
                setCart(trip.cart)
            }
        }
    }

    /**
     * Read-only query: unlike updateTrip it passes false as the third argument and writes neither
     * cart nor state. Returns null when no trip is open, the request fails or the status does not
     * map.
     */
    private suspend fun getTripEndStatus(): ShoppingState? {
        val number = _store?.number ?: return null
        val id = _tripId.value ?: return null

        val payload = shoppingTripService.getEndTripState(number, id, false)
            .getOrNull() ?: return null

        return payload.toDomainState()
    }

    suspend fun updatePaymentInstruments(): Boolean {
        val instruments = aeraService.fetchPaymentInstruments() ?: return false
        _paymentInstruments.value = instruments.sortedBy { it.priority }

        return true
    }

    suspend fun updateTrip(): HttpResponse<EndShoppingTripState> {
        val number = _store?.number ?: return HttpResponse.Failure()
        val id = _tripId.value ?: return HttpResponse.Failure()

        val response = shoppingTripService.getEndTripState(number, id, true)
        response.getOrNull()?.let {
            setCart(it.cart)

            _shoppingState.value = it.toDomainState()
        }

        return response
    }

    fun setCart(cart: Cart?) {
        // A null cart keeps the previous cart rather than clearing it; only clear sets _cart to
        // null.
        _cart.value = cart ?: _cart.value

        if (cart != null) {
            // A non-null cart must have non-null items, or this throws.
            val gtins = cart.items!!.map { it.product.barcode.data }

            // The fetch runs detached on the IO dispatcher, so setCart returns before articles
            // arrive; collectors of getArticleFlow see them once the cache updates.
            GlobalScope.launch(Dispatchers.IO) {
                // Filter to only fetch uncached articles
                val gtinsToFetch = gtins.toSet().filter { gtin ->
                    _articlesCache.value[gtin]?.getOrNull() == null
                }.filter { gtin ->
                    // Skip if this gtin has already returned 404
                    val cached = _articlesCache.value[gtin]

                    // Example: a barcode with a cached Success is dropped by the first filter, one
                    // with a cached 404 Failure by this one, while a missing barcode or one with a
                    // cached 500 Failure is fetched again.
                    if (cached is HttpResponse.Failure && cached.code == 404) {
                        false
                    } else {
                        true
                    }
                }

                if (gtinsToFetch.isEmpty()) {
                    return@launch // All products already cached, nothing to fetch
                }

                // One concurrent request per distinct barcode; awaitAll waits for all of them.
                val responses = gtinsToFetch.map { gtin ->
                    async {
                        gtin to articlesRemoteDao.getArticle(gtin)
                    }
                }.awaitAll()

                // Update cache with all results
                if (responses.isNotEmpty()) {
                    // Merges into the current value instead of replacing it, since getArticle or
                    // cacheArticle may have written during the fetch. A new failure never
                    // overwrites a cached success: a cached Success for A plus a new Failure for A
                    // keeps the Success.
                    _articlesCache.update { current ->
                        val response = current.toMutableMap()
                        responses.forEach { (gtin, articleHttpResponse) ->
                            if (articleHttpResponse.getOrNull() != null) {
                                response[gtin] = articleHttpResponse
                            } else if (response[gtin]?.getOrNull() == null) {
                                // Populate the cache even if the response is a failure
                                response[gtin] = articleHttpResponse
                            }
                        }

                        response
                    }
                }
            }

            lastCartUpdateDate = LocalDateTime.now()
        }
    }

    // Statuses arrive as ordinals of the corresponding enums
    private fun EndShoppingTripState.toDomainState(): ShoppingState? {
        // Matches the raw status against enum ordinals, so the mapping depends on the declaration
        // order of ShoppingTripStatus; an ordinal with no constant yields null and the whole
        // result is null.
        val tripStatus = ShoppingTripStatus::class.java.enumConstants
            ?.firstOrNull { it.ordinal == shoppingTripStatus }

        return when (tripStatus) {
            ShoppingTripStatus.ACTIVE -> ShoppingState.Active
            ShoppingTripStatus.CHECKED_IN -> {
                val allowedStatus = PaymentAllowedStatus::class.java.enumConstants
                    ?.firstOrNull { it.ordinal == paymentAllowedStatus }

                when (allowedStatus) {
                    PaymentAllowedStatus.NOT_ALLOWED -> ShoppingState.Control
                    PaymentAllowedStatus.WAITING_FOR_AGE_VERIFICATION -> ShoppingState.Control
                    PaymentAllowedStatus.ALLOWED -> ShoppingState.WaitingForPayment
                    PaymentAllowedStatus.BLOCKED -> {
                        // The reason is parsed to an Int and used as an index into the enum
                        // values; an out-of-range index gives null, which leads to FailedControl.
                        val reason = paymentBlockedReason?.toInt()
                            ?.let { PaymentBlockedReason.values().getOrNull(it) }

                        // If blocking reason is ageVerification and control failed, shopper should go to register
                        // otherwise fail control
                        if (reason == PaymentBlockedReason.AGE_VERIFICATION_DISABLED) {
                            // The current cart's id becomes the register code; with no cart or no
                            // id the state falls back to FailedControl.
                            _cart.value?.id?.let {
                                ShoppingState.ControlInRegister(code = it)
                            } ?: ShoppingState.FailedControl
                        } else {
                            ShoppingState.FailedControl
                        }
                    }

                    else -> null
                }
            }

            ShoppingTripStatus.ABANDONED -> ShoppingState.Abandoned
            ShoppingTripStatus.COMPLETED -> ShoppingState.Completed
            ShoppingTripStatus.CANCELLED -> ShoppingState.Cancelled
            else -> null
        }
    }

    /**
     * Returns the first cart item whose barcode matches, or null when there is no cart or no
     * match.
     */
    fun getItem(gtin: String): Cart.Item? {
        return _cart.value?.items?.firstOrNull {
            it.product.barcode.data == gtin
        }
    }

    /**
     * Emits on every cache change; the value is null while the barcode is missing or its cached
     * response is a failure.
     */
    fun getArticleFlow(gtin: String): Flow<Article?> {
        return _articlesCache.map { it[gtin]?.getOrNull() }
    }

    /**
     * Only a cached success is returned directly; a cached failure, including a 404, triggers a
     * new request whose result overwrites that entry.
     */
    suspend fun getArticle(gtin: String): Article? {
        val response = _articlesCache.value[gtin]?.getOrNull()

        return if (response != null) {
            response
        } else {
            val articleResponse = articlesRemoteDao.getArticle(gtin)
            _articlesCache.update { current ->
                val newCache = mutableMapOf<String, HttpResponse<Article>>()
                    .apply { putAll(current) }
                newCache[gtin] = articleResponse
                newCache
            }

            articleResponse.getOrNull()
        }
    }

    /**
     * Stores the article as a Success under its own barcode, replacing any earlier entry.
     */
    fun cacheArticle(article: Article) {
        _articlesCache.update {
            it.toMutableMap().apply { put(article.gtin, HttpResponse.Success(article)) }
        }
    }

    /**
     * Traced cases: bag in cart with count 0 removes it; bag in cart with count 3 changes quantity
     * to 3; no bag with count 0 returns true without a request; no bag with count 3 adds one
     * piece, finds the new item and sets its quantity to 3, returning false if either step fails.
     */
    suspend fun setBagsQuantity(count: Int): Boolean {
        // get bag product from cart if exists
        val gtin = remoteConfig.getString("shopping_bag_gtin")
        val existingBag = getItem(gtin)
        if (existingBag != null) {
            val itemId = existingBag.id
            return if (count == 0) {
                // if there are bags in the cart but user wants to set 0, remove the items
                removeItemFromCart(itemId) is HttpResponse.Success
            } else {
                // there are bags in the cart and user wants non-0 bags
                changeProductQuantity(itemId, count) is HttpResponse.Success
            }
        } else {
            // if there are no bags in cart but user wants to add some
            if (count == 0) {
                // if user wants 0, can just return true
                return true
            } else {
                // if else user wants some bags, add the product to the cart
                return when (val addPieceResponse = addPieceOfProduct(SPGtin.Bag(gtin))) {
                    is HttpResponse.Failure -> false
                    is HttpResponse.Success -> {
                        // and get the new item if it exists in cart
                        getItem(gtin)?.id?.let { newItemId ->
                            // and change quantity
                            changeProductQuantity(newItemId, count) is HttpResponse.Success
                        } ?: false
                    }
                }
            }
        }
    }

    /**
     * True only while the flag is set and some cart item has an age requirement of exactly 18;
     * with no cart the result is false.
     */
    fun shouldAskForAgeControl(): Boolean {
        return shouldShowAgeRequirementDialog && _cart.value?.items?.let {
            // at least one product in the cart requires age 18
            it.any { item -> item.product.ageRequirement == 18 }
        } ?: false
    }

    /**
     * until with HOURS counts whole hours only, so an update 59 minutes ago gives 0 and returns
     * false without a request; after two hours the server state is queried.
     */
    suspend fun isTripAbandoned(): Boolean {
        val lastUpdate = lastCartUpdateDate ?: return false
        if (lastUpdate.until(LocalDateTime.now(), ChronoUnit.HOURS) < 1) return false

        return getTripEndStatus() == ShoppingState.Abandoned
    }

    /**
     * True only when the server state maps to Abandoned, Completed or Cancelled; a failed or
     * unmapped query gives false.
     */
    suspend fun isTransferredToRegistered(): Boolean {
        val shoppingState = getTripEndStatus() ?: return false
        return listOf<ShoppingState>(
            ShoppingState.Abandoned,
            ShoppingState.Completed,
            ShoppingState.Cancelled,
        ).contains(shoppingState)
    }

    /**
     * Runs updateTrip for its side effects on cart and state and reduces the response to success
     * or not.
     */
    suspend fun updateTripForSuccess(): Boolean {
        val response = updateTrip()
        return when {
            response is HttpResponse.Success -> true
            else -> false
        }
    }
}
