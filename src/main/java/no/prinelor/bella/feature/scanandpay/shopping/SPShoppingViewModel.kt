package no.prinelor.bella.feature.scanandpay.shopping

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.data.model.PublicStore
import no.prinelor.bella.feature.scanandpay.barcodeScanner.Barcode
import no.prinelor.bella.feature.scanandpay.bottomSheets.SPFreeProductUpsellEligibilityUseCase
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.data.ShoppingState
import no.prinelor.bella.feature.scanandpay.data.api.DatemaErrorPayload
import no.prinelor.bella.feature.scanandpay.usecase.SPDeviceFeedbackUseCase
import no.prinelor.bella.feature.scanandpay.usecase.SPGtin
import no.prinelor.bella.feature.scanandpay.usecase.SPGtinClassifierUseCase
import no.prinelor.bella.service.Feature
import no.prinelor.bella.service.FeatureService
import no.prinelor.bella.tools.Event
import no.prinelor.bella.tools.HttpResponse
import no.prinelor.bella.tools.emptyEvent
import no.prinelor.bella.tools.extensions.getString
import no.prinelor.bella.tools.extensions.lock
import no.prinelor.bella.tools.extensions.setEvent
import no.rema.bella.R

/**
 * The shopping screen's state: the cart of the open trip, what was scanned last, and the effects
 * the screen turns into dialogs. Each view event is handled by SPShoppingViewModelOnViewEventLambda.
 */
class SPShoppingViewModel(
    application: Application,
    val shoppingUseCase: SPShoppingTripUseCase,
    val gtinClassifierUseCase: SPGtinClassifierUseCase,
    private val freeProductUpsellEligibilityUseCase: SPFreeProductUpsellEligibilityUseCase,
    val deviceFeedbackUseCase: SPDeviceFeedbackUseCase,
    private val commonPreference: CommonPreference,
    val featureService: FeatureService,
) : AndroidViewModel(application) {

    val _viewEffect = MutableStateFlow(emptyEvent<SPShoppingViewEffect>())
    val viewEffect: StateFlow<Event<SPShoppingViewEffect>> = _viewEffect

    val cart: StateFlow<Cart?> = shoppingUseCase.cart

    val _isCartBusy = MutableStateFlow(false)
    val _isScannerBusy = MutableStateFlow(false)

    // The GTIN of the last scan, for the image that drops into the cart
    val _scannedItem = MutableStateFlow<String?>(null)
    val _animate = MutableStateFlow(false)

    val itemQuantityChangesPool = ItemQuantityChangesPool()
    private var changeItemQuantityJob: Job? = null
    private var isSwipeToDismissIndicated = false

    fun isBusy(): Boolean = _isCartBusy.value || _isScannerBusy.value

    fun onViewEvent(event: SPShoppingViewEvent) {
        viewModelScope.launch { SPShoppingViewModelOnViewEventLambda(this@SPShoppingViewModel, event)() }
    }

    fun addToCart(barcode: Barcode) = onViewEvent(SPShoppingViewEvent.Scanned(barcode))

    fun addToCart(gtin: String) = addToCart(Barcode(gtin, "manual"))

    fun removeFromCart(itemId: String) {
        findItem(itemId)?.let { onViewEvent(SPShoppingViewEvent.Remove(it)) }
    }

    fun decreaseProductCount(itemId: String) {
        findItem(itemId)?.let { onViewEvent(SPShoppingViewEvent.DecreaseQuantity(it)) }
    }

    /**
     * Sends the pooled quantity changes at once, so checkout starts from the cart the server has.
     */
    fun finishShopping2() {
        if (itemQuantityChangesPool.itemIdToQuantity.value.isEmpty()) return
        changeItemQuantityJob?.cancel()
        viewModelScope.launch { _isCartBusy.lock { submitItemQuantityChanges() } }
    }

    private fun findItem(itemId: String) = cart.value?.items?.firstOrNull { it.id == itemId }

    /**
     * Emits the trip's store each time the cart has been left unchanged for five minutes.
     */
    fun isTripInactive(): Flow<Event<PublicStore>> = watchTripInactivity(this)

    suspend fun scheduleChangeItemQuantity(itemId: String, quantity: Int) {
        changeItemQuantityJob?.cancel()
        itemQuantityChangesPool.put(itemId, quantity)
        changeItemQuantityJob = viewModelScope.launch { changeItemQuantityAfterDelay() }
    }

    suspend fun onScannedGtin(gtin: SPGtin) {
        when (val response = shoppingUseCase.addPieceOfProduct(gtin)) {
            is HttpResponse.Success -> {
                val item = shoppingUseCase.getItem(gtin.value)
                if (item != null && freeProductUpsellEligibilityUseCase.isEligible(item)) {
                    _viewEffect.setEvent(SPShoppingViewEffect.ShowFreeItemUpsell(item))
                } else if (shoppingUseCase.shouldAskForAgeControl()) {
                    shoppingUseCase.shouldShowAgeRequirementDialog = false
                    _viewEffect.setEvent(SPShoppingViewEffect.AgeRequirement)
                }
                // The scanned product drops into the cart while the scanner waits
                _animate.value = true
                waitTwoSeconds()
                _animate.value = false
            }
            is HttpResponse.Failure -> {
                val error = response.body as? DatemaErrorPayload
                val article = if (response.code == 400 && featureService.isFeatureEnabled(Feature.RED_ALERT)) {
                    shoppingUseCase.getArticle(gtin.value)
                } else {
                    null
                }
                _viewEffect.setEvent(
                    if (article != null) SPShoppingViewEffect.AddProductRedAlert(article)
                    else getScanFailedEvent(error?.message)
                )
            }
        }
    }

    /**
     * A PLU code for pieces adds one piece, then asks how many pieces were taken.
     */
    suspend fun onScannedGtinPluPiece(gtin: SPGtin.PluPiece) {
        shoppingUseCase.cacheArticle(gtin.article)
        when (val response = shoppingUseCase.addPieceOfProduct(gtin)) {
            is HttpResponse.Success -> shoppingUseCase.getItem(gtin.value)?.let { item ->
                _viewEffect.setEvent(SPShoppingViewEffect.PluChangeProductPieces(gtin.article, item))
            }
            is HttpResponse.Failure ->
                _viewEffect.setEvent(getScanFailedEvent((response.body as? DatemaErrorPayload)?.message))
        }
    }

    /**
     * A removal is confirmed first; a declined confirmation puts the swiped row back.
     */
    suspend fun onRemove(event: SPShoppingViewEvent.Remove) {
        when (event.ensureRemoveResult) {
            null -> _viewEffect.setEvent(SPShoppingViewEffect.EnsureRemove(event.item))
            true -> {
                itemQuantityChangesPool.remove(event.item.id)
                _isCartBusy.lock { removeItemFromCart(event) }
            }
            false -> _viewEffect.setEvent(SPShoppingViewEffect.ItemNotRemoved(event.item))
        }
    }

    suspend fun onEndShoppingTrip() = endShoppingTripAndNotify()

    /**
     * A trip that has moved past shopping leaves this screen: to payment when it waits for payment
     * or a control, else back to the welcome tab. A new trip first tells about controls.
     */
    suspend fun ensureCorrectTripStep() {
        shoppingUseCase.updateTrip()
        when (shoppingUseCase.shoppingState.value) {
            ShoppingState.Active, null -> if (shoppingUseCase.shouldShowControlInfo) {
                shoppingUseCase.shouldShowControlInfo = false
                _viewEffect.setEvent(SPShoppingViewEffect.PossibleControlInfo)
            }
            ShoppingState.WaitingForPayment, ShoppingState.Control ->
                _viewEffect.setEvent(SPShoppingViewEffect.ProceedToPayment)
            else -> _viewEffect.setEvent(SPShoppingViewEffect.TripCancelled)
        }
    }

    fun getScanFailedEvent(message: String?): SPShoppingViewEffect =
        SPShoppingViewEffect.Error(msg = message?.takeIf { it.isNotBlank() } ?: getString(R.string.error_generic))

    /**
     * The swipe-to-remove hint is shown once, on the first row drawn after installing.
     */
    suspend fun shouldIndicateSwipeToDismiss(item: Cart.Item): Boolean {
        if (isSwipeToDismissIndicated || cart.value?.items?.firstOrNull()?.id != item.id) return false
        isSwipeToDismissIndicated = true
        if (commonPreference.getBooleanPreference(KEY_SWIPE_TO_DISMISS_INDICATED, false).first()) return false
        commonPreference.setPreference(KEY_SWIPE_TO_DISMISS_INDICATED, true)
        return true
    }

    /**
     * Quantity changes wait here, the latest per item, until they are sent together.
     */
    inner class ItemQuantityChangesPool {
        val mutex = Mutex()
        val itemIdToQuantity = MutableStateFlow(mapOf<String, Int>())

        suspend fun put(itemId: String, quantity: Int) = mutex.withLock {
            itemIdToQuantity.value = itemIdToQuantity.value + (itemId to quantity)
        }

        suspend fun remove(itemId: String) = mutex.withLock {
            itemIdToQuantity.value = itemIdToQuantity.value - itemId
        }

        /**
         * Sends every pooled change; a failed one reloads the trip, so the cart shows what the
         * server has, and the last failure is returned.
         */
        suspend fun sink(): HttpResponse<Any> = mutex.withLock {
            var result: HttpResponse<Any> = HttpResponse.Success(Unit)
            itemIdToQuantity.value.forEach { (itemId, quantity) ->
                val response = shoppingUseCase.changeProductQuantity(itemId, quantity)
                if (response is HttpResponse.Failure) result = HttpResponse.Failure(response.msg, response.code, response.body)
            }
            itemIdToQuantity.value = emptyMap()
            if (result is HttpResponse.Failure) shoppingUseCase.updateTrip()
            result
        }
    }

    companion object {
        private const val KEY_SWIPE_TO_DISMISS_INDICATED = "KEY_SP_SWIPE_TO_DISMISS_INDICATED"
    }
}
