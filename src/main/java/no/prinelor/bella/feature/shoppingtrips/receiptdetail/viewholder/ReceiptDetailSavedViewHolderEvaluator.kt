package no.prinelor.bella.feature.shoppingtrips.receiptdetail.viewholder

import android.animation.TypeEvaluator

class ReceiptDetailSavedViewHolderEvaluator : TypeEvaluator<Any> {

    // This method is used to evaluate the animation progress between start and end values.
    override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Any {
        val from = startValue as Double
        // Both ends must be Double; from 10.0 to 30.0 at 0.25 gives 15.0.
        return from + fraction * ((endValue as Double) - startValue)
    }
}
