/*
 * Dispatches one shopping-screen view event to the shared view model's state, use cases and
 * view-effect channel. Barcode scans run under the model's scanner lock, while ending, bagging and
 * cancelling the trip run under its cart lock. Quantity changes rewrite the cart locally through
 * setCart, then pass the new whole-number quantity to scheduleChangeItemQuantity. Outcomes reach
 * the view as one-shot effects set with setEvent.
 */
package no.prinelor.bella.feature.scanandpay.shopping

import no.prinelor.bella.tools.extensions.getString
import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.usecase.SPGtin
import no.prinelor.bella.tools.extensions.lock
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.tools.extensions.setEvent

// Handles a single view event of SPShoppingViewModel, ignored while the model is busy
internal class SPShoppingViewModelOnViewEventLambda(
    private val model: SPShoppingViewModel,
    private val viewEvent: SPShoppingViewEvent
) {
    /**
     * Operator invoke lets an instance be called like a function; the busy check runs before any
     * branch.
     */
    suspend operator fun invoke() {
        if (model.isBusy()) return
        when (viewEvent) {
            is SPShoppingViewEvent.Scanned -> model._isScannerBusy.lock {
                // Publishes the classified barcode value as the scanned item before the
                // type-specific handling below.
                model._scannedItem.value = model.gtinClassifierUseCase(viewEvent.barcode).value
                when (val gtin = model.gtinClassifierUseCase(viewEvent.barcode)) {
                    is SPGtin.GS1 -> model.onScannedGtin(gtin)
                    is SPGtin.Pant -> model._viewEffect.setEvent(SPShoppingViewEffect.PantError)
                    is SPGtin.Bag, is SPGtin.Unclassified -> model.onScannedGtin(gtin)
                    is SPGtin.PluWeight -> {
                        // Weight-priced PLU articles are cached and shown with their PLU instead
                        // of being added through onScannedGtin.
                        model.shoppingUseCase.cacheArticle(gtin.article)
                        model._viewEffect.setEvent(
                            SPShoppingViewEffect.PluShowWeightInfo(
                                article = gtin.article,
                                plu = gtin.plu
                            )
                        )
                    }
                    is SPGtin.PluPiece -> model.onScannedGtinPluPiece(gtin)
                    is SPGtin.Silenced -> Unit
                }
            }
            is SPShoppingViewEvent.DecreaseQuantity -> {
                // A quantity of exactly 1.0 would drop to zero, so the event is re-dispatched as
                // Remove for the same item.
                if (viewEvent.item.quantity == 1.0) {
                    model.onViewEvent(SPShoppingViewEvent.Remove(viewEvent.item))
                } else model.cart.value?.let { cart ->
                    model.deviceFeedbackUseCase.vibratorService.vibrate()
                    // The quantity is truncated before subtracting: 3.0 becomes 2.0, and 2.5
                    // becomes 1.0; nothing happens if the cart is null.
                    val newCart = cart.copy(items = cart.items.replace(
                        viewEvent.item,
                        viewEvent.item.copy(quantity = viewEvent.item.quantity.toInt() - 1.0)
                    ))
                    model.shoppingUseCase.setCart(newCart)
                    // Passes the same decremented value as an Int, matching the local cart change.
                    model.scheduleChangeItemQuantity(viewEvent.item.id, viewEvent.item.quantity.toInt() - 1)
                }
            }
            is SPShoppingViewEvent.IncreaseQuantity -> {
                // Increases stop at exactly 10.0; for example 9.0 becomes 10.0, and later
                // increases are ignored.
                if (viewEvent.item.quantity != 10.0) model.cart.value?.let { cart ->
                    model.deviceFeedbackUseCase.vibratorService.vibrate()
                    val newCart = cart.copy(items = cart.items.replace(
                        viewEvent.item,
                        viewEvent.item.copy(quantity = viewEvent.item.quantity.toInt() + 1.0)
                    ))
                    model.shoppingUseCase.setCart(newCart)
                    // Passes the same incremented value as an Int, matching the local cart change.
                    model.scheduleChangeItemQuantity(viewEvent.item.id, viewEvent.item.quantity.toInt() + 1)
                }
            }
            is SPShoppingViewEvent.Remove -> model.onRemove(viewEvent)
            // A cart total of exactly 0.0 shows an error built from string resources instead of
            // ending the trip.
            SPShoppingViewEvent.EndShoppingTrip -> if (model.shoppingUseCase._cart.value?.total == 0.0) {
                model._viewEffect.setEvent(
                    SPShoppingViewEffect.Error(
                        title = getString(model, R.string.sp_error_tried_to_pay_for_free_stuff_title),
                        msg = getString(model, R.string.sp_error_tried_to_pay_for_free_stuff_msg)
                    )
                )
            } else model._isCartBusy.lock {
                model.onEndShoppingTrip()
            }
            is SPShoppingViewEvent.BagsPicked -> model._isCartBusy.lock {
                // setBagsQuantity reports success as a Boolean: true asks the view to confirm
                // ending the trip, false shows a default Error.
                val success = model.shoppingUseCase.setBagsQuantity(viewEvent.count)
                model._viewEffect.setEvent(
                    if (success) SPShoppingViewEffect.EnsureEndTrip else SPShoppingViewEffect.Error()
                )
            }
            // Runs without taking either lock.
            SPShoppingViewEvent.EnsureCorrectTripStep -> model.ensureCorrectTripStep()
            SPShoppingViewEvent.CancelShoppingTrip -> model._isCartBusy.lock {
                // TripCancelled is emitted only when cancellation returns true; a failed cancel
                // emits nothing.
                if (model.shoppingUseCase.cancelShoppingTrip()) {
                    model._viewEffect.setEvent(SPShoppingViewEffect.TripCancelled)
                }
            }
            // Needs no lock; an abandoned trip is reported with the same effect as a cancelled
            // one.
            SPShoppingViewEvent.EnsureTripActive -> if (model.shoppingUseCase.isTripAbandoned()) {
                model._viewEffect.setEvent(SPShoppingViewEffect.TripCancelled)
            }
            SPShoppingViewEvent.InvalidateAgeControl -> if (model.shoppingUseCase.shouldAskForAgeControl()) {
                // The dialog flag is cleared before the AgeRequirement effect is emitted.
                model.shoppingUseCase.shouldShowAgeRequirementDialog = false
                model._viewEffect.setEvent(SPShoppingViewEffect.AgeRequirement)
            }
        }
    }
}
