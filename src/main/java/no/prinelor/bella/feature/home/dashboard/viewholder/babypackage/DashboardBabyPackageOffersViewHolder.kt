/*
 * A dashboard row that shows a horizontal list of offers for the bound item's header code. When
 * the row's view attaches to a window, it starts a coroutine in the view tree's lifecycle scope.
 * That coroutine collects offers for the code from OffersService, places them between an
 * explanation item and a remove item, and submits the result to the nested DashboardAdapter.
 * Detaching the view cancels the coroutine. Because bind only stores the item, it must run before
 * the view attaches, and offers scrolled into view are reported as DiscountOfferSeen events.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.babypackage

import android.view.View

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import no.prinelor.bella.databinding.ItemDashboardBabyPackageOffersBinding
import no.prinelor.bella.feature.home.dashboard.DashboardAdapter
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardListItem.BabyPackageExplanation
import no.prinelor.bella.feature.home.dashboard.DashboardListItem.BabyPackageOffers
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent
import no.prinelor.bella.feature.home.dashboard.viewholder.DashboardViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.offer.HandleOffersSeenRecyclerListener
import no.prinelor.bella.service.OffersService

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import no.prinelor.bella.tools.extensions.dpAsPx

class DashboardBabyPackageOffersViewHolder(
    val binding: ItemDashboardBabyPackageOffersBinding,
    val viewEventListener: (viewEvent: DashboardViewEvent) -> Unit
) :
    DashboardViewHolder(binding.rootView), KoinComponent {

    private val offersService: OffersService by inject()

    /**
     * Set by bind and read in the attach handler; if the view attaches before bind has run,
     * reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var boundItem: BabyPackageOffers

    /**
     * Holds the running collection so that a later attach or a detach can cancel it; it is null
     * while the view is detached.
     */
    private var itemsSubscription: Job? = null

    init {
        binding.recycler.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = DashboardAdapter(viewEventListener)
            addOnScrollListener(
                HandleOffersSeenRecyclerListener(
                    onDiscountOfferSeen = { offer -> viewEventListener(DashboardViewEvent.DiscountOfferSeen(offer)) }
                )
            )
        }

        // Collect the offers only while the view is attached to a window
        binding.rootView.apply {
            this.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    // Cancelling first keeps two collections from pushing lists into the same
                    // adapter after a repeated attach.
                    itemsSubscription?.cancel()
                    // If no lifecycle owner is found in the view tree, no job starts and the list
                    // keeps whatever it last showed.
                    itemsSubscription = binding.rootView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                        // A null header code means nothing is collected.
                        boundItem.header.code?.let { code ->
                            offersService.getOffersByHeaderCode(code)
                                ?.collect { inCollection ->
                                    val itemList = ArrayList<DashboardListItem>()
                                    // Example: three offers give five rows, in the order
                                    // explanation, offer, offer, offer, remove.
                                    itemList.add(BabyPackageExplanation)
                                    itemList.addAll(inCollection.map { DashboardListItem.Offer(it) })
                                    itemList.add(DashboardListItem.BabyPackageRemove)
                                    (binding.recycler.adapter as? DashboardAdapter)?.submitList(itemList)
                                }
                        }
                    }
                }

                override fun onViewDetachedFromWindow(view: View) {
                    itemsSubscription?.cancel()
                    itemsSubscription = null
                }
            })
        }

        val displayMetrics = binding.rootView.context.resources.displayMetrics
        val screenWidth: Int = displayMetrics.widthPixels

        binding.stretchingView.rootView.layoutParams.apply {
            // Example: on a 1080 px wide screen this is 720 px minus 30 dp converted to pixels.
            width = (screenWidth * 2/3) - 30.dpAsPx()
        }
    }

    override fun bind(viewItem: DashboardListItem) {
        boundItem = viewItem as BabyPackageOffers
    }
}
