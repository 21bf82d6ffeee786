/*
 * Holds the state and actions behind the scan-and-pay product details sheet for one cart item,
 * plus helpers that format article data for it. The cart item, discounts, article, store group and
 * supplier are StateFlows derived from the shopping use case's cart and article flows, keyed by
 * the initial item's barcode. User events enter through onViewEvent. Add and remove call the
 * server directly, while quantity taps update the cart locally at once and are gathered in a pool
 * that a debounced job sends later. Errors, red alerts, the finish signal and removal prompts are
 * published through viewEffect.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.productdetails

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import no.prinelor.bella.data.model.Article
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import no.prinelor.bella.tools.extensions.getString
import no.prinelor.bella.tools.emptyEvent
import java.net.HttpURLConnection
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import no.prinelor.bella.tools.Event
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import no.rema.bella.R
import no.prinelor.bella.data.model.Supplier
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.data.SPDiscount
import no.prinelor.bella.feature.scanandpay.data.api.DatemaErrorPayload
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingTripUseCase
import no.prinelor.bella.feature.scanandpay.usecase.SPGtin
import no.prinelor.bella.feature.scanandpay.usecase.SPGtinClassifierUseCase
import no.prinelor.bella.service.Feature
import no.prinelor.bella.service.FeatureService
import no.prinelor.bella.service.PartnerService
import no.prinelor.bella.service.device.VibratorService
import no.prinelor.bella.tools.HttpResponse
import no.prinelor.bella.tools.extensions.lock
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.tools.extensions.setEvent
import no.prinelor.bella.tools.extensions.stateInHere

/**
 * Appends the ingredients text unchanged, then bolds each comma-separated entry of the allergen
 * statement at its first case-insensitive match only. The parenthesised form wins when present.
 * For ingredients "Flour (wheat), milk" and statement "Wheat, Milk", span 6..13 covers "(wheat)"
 * and span 15..19 covers "milk". Entries not found stay unstyled.
 */
internal fun Article.getFormattedIngredientsString(): AnnotatedString = buildAnnotatedString {
    fun setBold(allergen: String, idx: Int) {
        addStyle(
            SpanStyle(fontWeight = FontWeight.Bold),
            start = idx,
            end = idx + allergen.length
        )
    }

    append(ingredients)
    if (ingredientsAllergenStatement.isNotBlank()) {
        val allergens = ingredientsAllergenStatement
            .split(",")
            .map { it.trim() }
            .toMutableList()

        // Bold each allergen, preferring its parenthesised form when present
        allergens.forEach { allergen ->
            val fullAllergen = "($allergen)"
            val indexOfFullAllergen = ingredients.indexOf(fullAllergen, ignoreCase = true)

            when {
                indexOfFullAllergen != -1 -> setBold(fullAllergen, indexOfFullAllergen)
                // An empty entry, as from a trailing comma, matches at index 0 unless the text
                // contains "()", and adds a zero-length span with no visible effect.
                ingredients.indexOf(allergen, ignoreCase = true) != -1 -> {
                    val indexOfAllergen = ingredients.indexOf(allergen, ignoreCase = true)
                    setBold(allergen, indexOfAllergen)
                }
            }
        }
    }
}

/**
 * Formats a nutrient for display with a decimal comma and a lower-case unit name, so value "2.5"
 * with unit G gives "2,5 g". CHOCSM nutrients always show grams, whatever unit they carry.
 */
internal fun Article.Variant.Nutrient.getUserVisibleValueWithUnit(): String {
    val unitOfMeasure = if (type == Article.Variant.Nutrient.Type.CHOCSM) {
        Article.Variant.Nutrient.UnitOfMeasure.G
    } else {
        unit
    }
    return value.replace(".", ",") + " " + unitOfMeasure.name.lowercase()
}

/**
 * Picks the variant with the lowest ordinal; minBy throws NoSuchElementException when variants is
 * empty, so callers need at least one variant.
 */
internal fun Article.mainVariant(): Article.Variant {
    return this.variants.minBy { it.ordinal }
}

/**
 * initialCartItem fixes which product the sheet shows: every derived flow is matched by its
 * barcode data, even after the item has left the cart.
 */
class SPProductDetailsViewModel(
    application: Application,
    val initialCartItem: Cart.Item,
    private val vibratorService: VibratorService,
    private val partnerService: PartnerService,
    private val featureService: FeatureService,
    private val shoppingUseCase: SPShoppingTripUseCase,
    private val gtinClassifierUseCase: SPGtinClassifierUseCase,
) : AndroidViewModel(application) {

    /**
     * Gate for server work: onViewEvent drops any event that arrives while this is true, and the
     * debounced quantity job waits for it to become false before sending.
     */
    private val _isBusy = MutableStateFlow(false)
    val isBusy: StateFlow<Boolean> get() = _isBusy

    private val _viewEffect = MutableStateFlow(emptyEvent<SPProductViewEffect>())
    val viewEffect: StateFlow<Event<SPProductViewEffect>> = _viewEffect

    /**
     * The pool keeps the latest pending quantity per item id; the job is the single debounce
     * timer, replaced on every quantity tap.
     */
    private val changeItemQuantityPool = ChangesItemQuantityPool()
    private var changeItemQuantityJob: Job? = null

    /**
     * Looks the item up again in every cart emission by barcode data, so quantity edits show
     * through. It becomes null once the cart is null or no longer holds that product.
     */
    val currentCartItem: StateFlow<Cart.Item?> = stateInHere(
        shoppingUseCase.cart.map { cart ->
            cart?.items?.firstOrNull { it.product.barcode.data == initialCartItem.product.barcode.data }
        },
        initialCartItem
    )

    /**
     * filterNotNull means a vanished item emits nothing, so the last computed discounts stay in
     * place rather than clearing.
     */
    val discounts: StateFlow<List<SPDiscount>> = stateInHere(
        currentCartItem.filterNotNull().map { item ->
            SPDiscount.forItem(item)
        },
        emptyList()
    )

    /**
     * distinctUntilChanged stops equal article emissions from rerunning the store group mapping
     * and the supplier lookup below.
     */
    val article: StateFlow<Article?> = stateInHere(
        shoppingUseCase.getArticleFlow(
            gtin = initialCartItem.product.barcode.data
        ).distinctUntilChanged(),
        null
    )

    /**
     * Classifies by the first two characters of storeAreaArtGroup read as an integer: "1703" gives
     * 17, which is FRUKT_OG_GRONT, and "0912" gives 9, which is FOOD. A missing, one-character or
     * non-numeric code maps to Int.MAX_VALUE and so to NON_FOOD, the same value used before any
     * article arrives.
     */
    val storeArticleGroup: StateFlow<StoreArticleGroup> = stateInHere(
        article.map { article ->
            when (article?.storeAreaArtGroup?.takeIf { it.length >= 2 }?.substring(0, 2)?.toIntOrNull()
                ?: Int.MAX_VALUE) {
                in Int.MIN_VALUE..15 -> StoreArticleGroup.FOOD
                in 16..18 -> StoreArticleGroup.FRUKT_OG_GRONT
                else -> StoreArticleGroup.NON_FOOD
            }
        },
        StoreArticleGroup.NON_FOOD
    )

    val supplier: StateFlow<Supplier?> = stateInHere(
        article.map {
            // A null article or a null epd yields a null supplier without calling partnerService.
            it?.epd?.let { epd -> partnerService.getSupplier(epd) }
        },
        null
    )

    /**
     * Each event runs in its own coroutine, and the busy check happens only at its start, so
     * events are ignored rather than queued while a request is in flight.
     */
    fun onViewEvent(event: SPProductViewEvent) {
        viewModelScope.launch {
            if (_isBusy.value) return@launch
            when (event) {
                is SPProductViewEvent.Add -> onAdd()
                is SPProductViewEvent.DecreaseQuantity -> handleDecreaseEvent()
                is SPProductViewEvent.IncreaseQuantity -> handleIncreaseEvent()
                is SPProductViewEvent.Remove -> onRemove(event)
            }
        }
    }

    private suspend fun onAdd() {
        // Adding only applies to a product not already in the cart; once it is present, the
        // quantity events take over.
        if (currentCartItem.value != null) return

        _isBusy.lock {
            val gtin: SPGtin = gtinClassifierUseCase.invoke(initialCartItem.product.barcode.data)
            when (val response = shoppingUseCase.addPieceOfProduct(gtin)) {
                is HttpResponse.Success -> true
                is HttpResponse.Failure -> {
                    when (response.code) {
                        // A bad request with RED_ALERT enabled shows the red alert for the article
                        // when it can be loaded, and otherwise the same error as other failures.
                        HttpURLConnection.HTTP_BAD_REQUEST -> {
                            if (featureService.isFeatureEnabled(Feature.RED_ALERT)) {
                                val article = shoppingUseCase.getArticle(initialCartItem.product.barcode.data)
                                _viewEffect.setEvent(
                                    if (article != null) SPProductViewEffect.AddProductRedAlert(article)
                                    else getErrorEvent(response.body as? DatemaErrorPayload)
                                )
                            } else {
                                _viewEffect.setEvent(getErrorEvent(response.body as? DatemaErrorPayload))
                            }
                        }

                        else -> _viewEffect.setEvent(getErrorEvent(response.body as? DatemaErrorPayload))
                    }
                    false
                }
            }
        }
    }

    private suspend fun handleIncreaseEvent() {
        val cart = shoppingUseCase.cart.value
        // Increasing stops below 10, so the quantity tops out at 10: 9.0 becomes 10, and at 10.0
        // the tap does nothing, not even vibrate.
        val itemToEdit = currentCartItem.value?.takeIf { it.quantity < 10.0 }

        if (cart != null && itemToEdit != null) {
            vibratorService.vibrate()
            // The quantity is truncated before adding, so 2.5 becomes 3.
            val newItemCount = itemToEdit.quantity.toInt() + 1
            // The cart is updated locally first so the UI reacts at once; the server only gets the
            // change when the debounced job runs.
            shoppingUseCase.setCart(cart.copy(items = cart.items.replace(itemToEdit, itemToEdit.copy(quantity = newItemCount.toDouble()))))
            scheduleChangeItemQuantity(itemToEdit.id, newItemCount)
        }
    }

    private suspend fun handleDecreaseEvent() {
        val itemToEdit = currentCartItem.value

        if (itemToEdit != null) {
            // Going below 1 is turned into an unconfirmed remove, which asks the user through
            // EnsureRemove instead of setting the quantity to zero.
            if (itemToEdit.quantity == 1.0) {
                onViewEvent(SPProductViewEvent.Remove(false))
            } else {
                val cart = shoppingUseCase.cart.value
                if (cart != null) {
                    vibratorService.vibrate()
                    val newItemCount = itemToEdit.quantity.toInt() - 1
                    shoppingUseCase.setCart(cart.copy(items = cart.items.replace(itemToEdit, itemToEdit.copy(quantity = newItemCount.toDouble()))))
                    scheduleChangeItemQuantity(itemToEdit.id, newItemCount)
                }
            }
        }
    }

    private suspend fun onRemove(event: SPProductViewEvent.Remove) {
        val itemToRemove = currentCartItem.value ?: return

        // Without confirmation, only the EnsureRemove prompt is emitted; nothing is removed until
        // a Remove event with ensured set to true arrives.
        if (!event.ensured) {
            return _viewEffect.setEvent(SPProductViewEffect.EnsureRemove(itemToRemove))
        }

        // Drops any pending quantity for this item, so a later sink does not send a change for an
        // item already removed.
        changeItemQuantityPool.removeItemQuantityChangeJob(itemToRemove.id)

        _isBusy.lock {
            val response = shoppingUseCase.removeItemFromCart(itemToRemove.id)
            val isSuccess = response is HttpResponse.Success
            // Only fixed-quantity products close the sheet on success. Otherwise the sheet stays
            // open and currentCartItem turns null, so the product can be added again.
            if (isSuccess && itemToRemove.product.fixedQuantity) {
                _viewEffect.setEvent(SPProductViewEffect.Finish)
            } else if (!isSuccess) {
                _viewEffect.setEvent(getErrorEvent(null))
            }
        }
    }

    /**
     * Debounces quantity taps: each call cancels the previous timer, but the pool keeps the latest
     * quantity per item. Taps at 0 s and 1 s therefore lead to one request near 2.5 s carrying the
     * final count.
     */
    private suspend fun scheduleChangeItemQuantity(itemId: String, quantity: Int) {
        changeItemQuantityJob?.cancel()
        changeItemQuantityPool.putItemQuantityChangeJob(itemId, quantity)
        changeItemQuantityJob = viewModelScope.launch {
            delay(1500)
            // Waits for any add or remove in progress to finish, then holds the busy gate while
            // the pool is flushed.
            _isBusy.first { !it }
            _isBusy.lock { changeItemQuantityPool.sink() }
        }
    }

    /**
     * viewModelScope is already cancelled here, taking any waiting debounce job with it, so the
     * flush has to run in a scope that outlives the view model.
     */
    @OptIn(DelicateCoroutinesApi::class)
    override fun onCleared() {
        super.onCleared()
        // Quantity changes still waiting for the debounce are sent after the sheet is closed.
        GlobalScope.launch { changeItemQuantityPool.sink() }
    }

    /**
     * Picks the message: a Datema payload's text unless it is blank, a plain String as it is, and
     * the generic error for anything else, null included. The message is passed as the first
     * argument of Error, so it fills title and msg stays null.
     */
    private fun getErrorEvent(error: Any?): SPProductViewEffect.Error {
        val message = when (error) {
            is DatemaErrorPayload -> error.message.ifBlank { null } ?: getString(this, R.string.error_generic)
            is String -> error
            else -> getString(this, R.string.error_generic)
        }
        return SPProductViewEffect.Error(message)
    }

    /**
     * Collects pending quantity changes per item id under a mutex, so put, remove and sink never
     * interleave. The map is mutated in place inside the StateFlow, which only holds it.
     */
    private inner class ChangesItemQuantityPool {
        private val mutex = Mutex()
        private val itemIdToQuantity = MutableStateFlow(mutableMapOf<String, Int>())

        suspend fun putItemQuantityChangeJob(itemId: String, quantity: Int) {
            // A later quantity for the same item overwrites the earlier one, so only the final
            // value is sent.
            mutex.withLock { itemIdToQuantity.value[itemId] = quantity }
        }

        suspend fun removeItemQuantityChangeJob(itemId: String) = mutex.withLock { itemIdToQuantity.value.remove(itemId) }

        /**
         * Sends each pending change one after another while holding the mutex, so puts and removes
         * wait for the whole flush.
         */
        suspend fun sink() {
            mutex.withLock {
                val failures = mutableListOf<HttpResponse.Failure<*>>()
                val iterator = itemIdToQuantity.value.entries.iterator()
                while (iterator.hasNext()) {
                    val (itemId, quantity) = iterator.next()
                    when (val response = shoppingUseCase.changeProductQuantity(itemId, quantity)) {
                        is HttpResponse.Success -> Unit
                        is HttpResponse.Failure -> failures.add(response)
                    }
                    // Each entry is removed after its request, whether the request failed or not,
                    // so a later sink does not retry failed changes.
                    iterator.remove()
                }
                if (failures.isNotEmpty()) {
                    // Failure messages are deduplicated and joined one per line, so two failures
                    // with the same text show it once; if none carry a message, the generic error
                    // is used.
                    val message = failures
                        .mapNotNull { it.body as? DatemaErrorPayload }
                        .mapNotNull { it.message }
                        .toSet()
                        .joinToString(separator = "\n")
                    if (message.isNotBlank()) {
                        _viewEffect.setEvent(getErrorEvent(message))
                    } else {
                        _viewEffect.setEvent(getErrorEvent(null))
                    }
                    // Reload the trip, so the cart matches the server again
                    shoppingUseCase.updateTrip()
                }
            }
        }
    }
}
