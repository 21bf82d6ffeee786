/*
 * Shows a horizontal list of campaign offers on the dashboard, followed by one local campaign URL
 * entry. The view holder listens to its own root view being attached and detached. On attach it
 * starts a coroutine in the view tree's lifecycle scope. That coroutine combines the offers flow
 * with the local URL flow and submits the merged list to the adapter. On detach the coroutine is
 * cancelled, so the list content comes from the services rather than from the bound item.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.campaign

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import no.prinelor.bella.databinding.ItemDashboardCampaignBinding
import no.prinelor.bella.feature.home.LocalCampaignUrlUseCase
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent
import no.prinelor.bella.feature.home.dashboard.viewholder.DashboardViewHolder
import no.prinelor.bella.service.CampaignService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DashboardCampaignViewHolder(
    val binding : ItemDashboardCampaignBinding,
    private val viewEventListener : (DashboardViewEvent) -> Unit
) : DashboardViewHolder(binding.root), View.OnAttachStateChangeListener, KoinComponent {

    private val campaignService : CampaignService by inject()
    private val localCampaignUrlUseCase: LocalCampaignUrlUseCase by inject()
    /**
     * Kept so a repeated attach cancels the earlier collection before starting a new one.
     */
    private var itemsSubscription : Job? = null

    init {
        binding.root.addOnAttachStateChangeListener(this)
        with(binding.recycler) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = CampaignAdapter(viewEventListener)
        }
    }

    override fun bind(item: DashboardListItem) {
        val campaign = item as DashboardListItem.Campaign
        // The adapter is set in init, so this only recreates it if it was removed afterwards.
        if (binding.recycler.adapter == null) {
            binding.recycler.adapter = CampaignAdapter(viewEventListener)
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        itemsSubscription?.cancel()
        itemsSubscription =
            binding.root.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                combine(
                    campaignService.getCampaignOffersFlow()
                        .distinctUntilChanged(),
                    localCampaignUrlUseCase.getUserLocalCampaignUrlFlow()
                ){
                    offers, url ->
                    // Emphasized offers first, each group ordered by impact
                    val sortedOffers = offers.sortedBy {
                        it.impact
                    }.sortedByDescending {
                        it.isEmphasized
                    }.map {
                        DashboardListItem.CampaignOffer(it)
                    }
                    return@combine mutableListOf<DashboardListItem>().apply {
                        addAll(sortedOffers)
                        // The URL entry is added even when there are no offers.
                        add(DashboardListItem.LocalCampaignUrl(url))
                    }
                }.collect {
                    (binding.recycler.adapter as? CampaignAdapter)?.submitList(it)
                }
            }
    }

    override fun onViewDetachedFromWindow(v: View) {
        itemsSubscription?.cancel()
        itemsSubscription = null
    }

}
