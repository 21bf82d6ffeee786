/*
 * An RxJava `Consumer` of `Unit`: on each call it notifies the holder's review listener and then
 * switches the given binding into its busy state.
 */
package no.prinelor.bella.feature.shoppingtrips.adapter.viewholder

import io.reactivex.rxjava3.functions.Consumer
import no.prinelor.bella.databinding.ItemReviewLastShoppingTripBinding

class ReviewMazeClickConsumer(val holder: ReviewViewHolder, val binding:ItemReviewLastShoppingTripBinding ) :
    Consumer<Unit> {
    override fun accept(o: Unit) {
        holder.reviewListener.onReviewClicked()
        ReviewViewHolder.changeMazeButtonUi(binding, true)
    }
}
