/*
 * Marks offer cards as seen while a horizontal list scrolls or comes to rest. Both scroll
 * callbacks run the same check inside a coroutine on the view tree's lifecycle scope. If one
 * position is visible, that card counts even when partly shown; otherwise only fully visible cards
 * count. Each offer not yet marked hasViewed is flagged, passed to the optional callback, and has
 * its new-offer indicator faded out.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.offer

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import no.prinelor.bella.data.model.DiscountOffer

/**
 * Updates displayed offers as having seen via a callback.
 *
 * When single item is visible on screen, that's the one to be marked as viewed.
 * When multiple items are visible, every completely visible one is marked as viewed.
 */
class HandleOffersSeenRecyclerListener(
    val onDiscountOfferSeen: ((DiscountOffer) -> Unit)? = null,
) : RecyclerView.OnScrollListener() {

    /**
     * The idle state also runs the check, so the card a snap settles on is caught once scrolling
     * stops.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            emitSeenOfferEventsForVisibleItems(recyclerView)
        }
    }

    /**
     * RecyclerView also calls this with zero deltas after a layout pass, so cards shown before any
     * scroll are checked too.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        emitSeenOfferEventsForVisibleItems(recyclerView)
    }

    private fun emitSeenOfferEventsForVisibleItems(recyclerView: RecyclerView) {
        // If no lifecycle owner is found in the view tree, the check is skipped.
        recyclerView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            // Single card in view = that one, multiple cards: every completely visible card seen
            val layoutManager = (recyclerView.layoutManager as? LinearLayoutManager) ?: return@launch
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            val lastPosition = layoutManager.findLastVisibleItemPosition()

            // With first and last both 2, card 2 is treated as seen even if it is only partly on
            // screen. An empty list gives -1 for both, which also lands here.
            if (firstPosition == lastPosition) {
                val productId = layoutManager.findFirstVisibleItemPosition()
                // -1 means no visible position, so there is nothing to mark.
                if (-1 == productId) return@launch
                recyclerView.findViewHolderForAdapterPosition(productId)?.let { viewHolder ->
                    (viewHolder as? DashboardOfferViewHolder)?.let { offerViewHolder ->
                        offerViewHolder.offer?.let { offer ->
                            if (!offer.hasViewed) {
                                // The flag is set before the callback and the fade, so later
                                // scroll events skip this offer through the hasViewed check.
                                offer.setHasViewed()
                                onDiscountOfferSeen?.invoke(offer)
                                offerViewHolder.fadeOutNewOfferIndicator()
                            }
                        }
                    }
                }
            } else {
                // If positions 1 to 3 are visible but 1 and 3 are cut off, start and end are both
                // 2, so only card 2 is marked.
                val start = layoutManager.findFirstCompletelyVisibleItemPosition()
                val end = layoutManager.findLastCompletelyVisibleItemPosition()
                if (start > end) return@launch

                for (i in start..end) {
                    // When no card is fully visible, both ends can be -1, and this skips that
                    // position.
                    if (i == -1) continue
                    recyclerView.findViewHolderForAdapterPosition(i)?.let { viewHolder ->
                        (viewHolder as? DashboardOfferViewHolder)?.let { offerViewHolder ->
                            offerViewHolder.offer?.let { offer ->
                                if (!offer.hasViewed) {
                                    offer.setHasViewed()
                                    onDiscountOfferSeen?.invoke(offer)
                                    offerViewHolder.fadeOutNewOfferIndicator()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
