/*
 * Turns dashboard rows into view holders and works out what changed between two row lists.
 * getItemViewType maps each row's subclass, and for offers their Type, to a ViewType ordinal.
 * onCreateViewHolder turns that ordinal back into the enum and builds the matching binding and
 * holder, and onBindViewHolder hands the row to the holder's bind. Every holder except the plain
 * header gets the one viewEventListener, so user actions come back as DashboardViewEvent.
 * DashboardItemDiffCallback treats rows as the same by a per-kind key and as unchanged by
 * data-class equality.
 */
package no.prinelor.bella.feature.home.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import no.rema.bella.R
import no.prinelor.bella.databinding.ItemDashboardBabyPackageOfferBinding
import no.prinelor.bella.databinding.ItemDashboardBabyPackageOffersBinding
import no.prinelor.bella.databinding.ItemDashboardBabyPackageRemoveBinding
import no.prinelor.bella.databinding.ItemDashboardBarcodeBinding
import no.prinelor.bella.databinding.ItemDashboardCampaignBinding
import no.prinelor.bella.databinding.ItemDashboardCampaignLocalLinkBinding
import no.prinelor.bella.databinding.ItemDashboardCampaignOfferBinding
import no.prinelor.bella.databinding.ItemDashboardGroupHeaderBinding
import no.prinelor.bella.databinding.ItemDashboardHeaderBinding
import no.prinelor.bella.databinding.ItemDashboardOfferBinding
import no.prinelor.bella.databinding.ItemDashboardOffersBinding
import no.prinelor.bella.databinding.ItemDashboardRefundBinding
import no.prinelor.bella.databinding.ItemDashboardTenpcConsentBinding
import no.prinelor.bella.databinding.ItemDashboardTenpcExplanationBinding
import no.prinelor.bella.databinding.ItemDashboardTenpcOffersBinding
import no.prinelor.bella.databinding.ItemPromotionRecipeBinding
import no.prinelor.bella.feature.home.dashboard.viewholder.DashboardBarcodeViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.DashboardViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.babypackage.DashboardBabyPackageExplanationViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.babypackage.DashboardBabyPackageOfferViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.babypackage.DashboardBabyPackageOffersViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.babypackage.DashboardBabyPackageRemoveViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.campaign.DashboardCampaignLocalLinkViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.campaign.DashboardCampaignOfferViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.campaign.DashboardCampaignViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.header.DashboardGroupHeaderViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.header.DashboardHeaderViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.offer.DashboardOfferRecipeViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.offer.DashboardOfferRefundViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.offer.DashboardOfferUnspecifiedViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.offer.DashboardOffersViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.tenpc.DashboardTenPcConsentViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.tenpc.DashboardTenPcExplanationViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.tenpc.DashboardTenPcOffersViewHolder

/**
 * The dashboard's rows, each with its own view holder; also the baby package's horizontal list.
 */
class DashboardAdapter(
    private val viewEventListener: (DashboardViewEvent) -> Unit,
) : ListAdapter<DashboardListItem, DashboardViewHolder>(DashboardItemDiffCallback()) {

    /**
     * The ordinal of each entry is the Int view type that RecyclerView stores, for example
     * PP_OFFERS is 8 and BABY_PACKAGE_REMOVE is 16. Both when expressions below use this enum, so
     * a new entry needs a branch in each.
     */
    private enum class ViewType {
        BARCODE, HEADER, GROUP_HEADER, OFFER, OFFER_REFUND, OFFER_RECIPE, OFFER_BABY_PACKAGE, OFFERS,
        PP_OFFERS, TEN_PC_CONSENT, TEN_PC_EXPLANATION, CAMPAIGN, CAMPAIGN_OFFER, LOCAL_CAMPAIGN_URL,
        BABY_PACKAGE_OFFERS, BABY_PACKAGE_EXPLANATION, BABY_PACKAGE_REMOVE,
    }

    /**
     * The when covers the sealed class with no else branch, so a new DashboardListItem subclass
     * will not compile until it is given a view type here.
     */
    override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {
        is DashboardListItem.Barcode -> ViewType.BARCODE
        is DashboardListItem.Header -> ViewType.HEADER
        is DashboardListItem.GroupHeader -> ViewType.GROUP_HEADER
        is DashboardListItem.Offer -> when (item.type) {
            // Offer rows split into four view types by the Type fixed when the row was built. For
            // example, an offer whose header code is "11" and which is neither a refund nor a
            // recipe gets OFFER_BABY_PACKAGE (ordinal 6).
            DashboardListItem.Offer.Type.UNSPECIFIED -> ViewType.OFFER
            DashboardListItem.Offer.Type.REFUND -> ViewType.OFFER_REFUND
            DashboardListItem.Offer.Type.RECIPE -> ViewType.OFFER_RECIPE
            DashboardListItem.Offer.Type.BABY_PACKAGE -> ViewType.OFFER_BABY_PACKAGE
        }
        is DashboardListItem.Offers -> ViewType.OFFERS
        is DashboardListItem.PPOffers -> ViewType.PP_OFFERS
        is DashboardListItem.TenPcAcceptConsent -> ViewType.TEN_PC_CONSENT
        // These rows are data objects, so they are matched by equality and need no is check.
        DashboardListItem.TenPcExplanation -> ViewType.TEN_PC_EXPLANATION
        DashboardListItem.Campaign -> ViewType.CAMPAIGN
        is DashboardListItem.CampaignOffer -> ViewType.CAMPAIGN_OFFER
        is DashboardListItem.LocalCampaignUrl -> ViewType.LOCAL_CAMPAIGN_URL
        is DashboardListItem.BabyPackageOffers -> ViewType.BABY_PACKAGE_OFFERS
        // Like TenPcExplanation and Campaign, these are singletons and carry no data for the
        // holder.
        DashboardListItem.BabyPackageExplanation -> ViewType.BABY_PACKAGE_EXPLANATION
        DashboardListItem.BabyPackageRemove -> ViewType.BABY_PACKAGE_REMOVE
    }.ordinal

    /**
     * The listener is read once here, and that same instance is passed to each holder built below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardViewHolder {
        val listener = viewEventListener
        // entries[viewType] reverses the ordinal from getItemViewType. Any other number would be
        // out of range and throw.
        return when (ViewType.entries[viewType]) {
            ViewType.BARCODE -> DashboardBarcodeViewHolder(ItemDashboardBarcodeBinding.bind(parent.inflate(R.layout.item_dashboard_barcode)), listener)
            // The plain header's holder is built without the listener.
            ViewType.HEADER -> DashboardHeaderViewHolder(ItemDashboardHeaderBinding.bind(parent.inflate(R.layout.item_dashboard_header)))
            ViewType.GROUP_HEADER -> DashboardGroupHeaderViewHolder(ItemDashboardGroupHeaderBinding.bind(parent.inflate(R.layout.item_dashboard_group_header)), listener)
            ViewType.OFFER -> DashboardOfferUnspecifiedViewHolder(ItemDashboardOfferBinding.inflate(LayoutInflater.from(parent.context), parent), listener)
            ViewType.OFFER_REFUND -> DashboardOfferRefundViewHolder(ItemDashboardRefundBinding.inflate(LayoutInflater.from(parent.context), parent), listener)
            ViewType.OFFER_RECIPE -> DashboardOfferRecipeViewHolder(ItemPromotionRecipeBinding.bind(parent.inflate(R.layout.item_promotion_recipe)), listener)
            // The cast requires the parent to be a RecyclerView. The same binding type and cast
            // are used for the explanation row further down.
            ViewType.OFFER_BABY_PACKAGE -> DashboardBabyPackageOfferViewHolder(ItemDashboardBabyPackageOfferBinding.inflate(LayoutInflater.from(parent.context), parent as RecyclerView), listener)
            ViewType.OFFERS -> DashboardOffersViewHolder(ItemDashboardOffersBinding.bind(parent.inflate(R.layout.item_dashboard_offers)), listener)
            ViewType.PP_OFFERS -> DashboardTenPcOffersViewHolder(ItemDashboardTenpcOffersBinding.bind(parent.inflate(R.layout.item_dashboard_tenpc_offers)), listener)
            ViewType.TEN_PC_CONSENT -> DashboardTenPcConsentViewHolder(ItemDashboardTenpcConsentBinding.bind(parent.inflate(R.layout.item_dashboard_tenpc_consent)), listener)
            ViewType.TEN_PC_EXPLANATION -> DashboardTenPcExplanationViewHolder(ItemDashboardTenpcExplanationBinding.bind(parent.inflate(R.layout.item_dashboard_tenpc_explanation)), listener)
            ViewType.CAMPAIGN -> DashboardCampaignViewHolder(ItemDashboardCampaignBinding.bind(parent.inflate(R.layout.item_dashboard_campaign)), listener)
            ViewType.CAMPAIGN_OFFER -> DashboardCampaignOfferViewHolder(ItemDashboardCampaignOfferBinding.bind(parent.inflate(R.layout.item_dashboard_campaign_offer)), listener)
            ViewType.LOCAL_CAMPAIGN_URL -> DashboardCampaignLocalLinkViewHolder(ItemDashboardCampaignLocalLinkBinding.bind(parent.inflate(R.layout.item_dashboard_campaign_local_link)), listener)
            ViewType.BABY_PACKAGE_OFFERS -> DashboardBabyPackageOffersViewHolder(ItemDashboardBabyPackageOffersBinding.bind(parent.inflate(R.layout.item_dashboard_baby_package_offers)), listener)
            ViewType.BABY_PACKAGE_EXPLANATION -> DashboardBabyPackageExplanationViewHolder(ItemDashboardBabyPackageOfferBinding.inflate(LayoutInflater.from(parent.context), parent as RecyclerView), listener)
            ViewType.BABY_PACKAGE_REMOVE -> DashboardBabyPackageRemoveViewHolder(ItemDashboardBabyPackageRemoveBinding.bind(parent.inflate(R.layout.item_dashboard_baby_package_remove)), listener)
        }
    }

    /**
     * Each holder receives the base DashboardListItem type, and the row is always the one whose
     * view type created that holder.
     */
    override fun onBindViewHolder(holder: DashboardViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}

/**
 * A row's view, laid out for this list but not yet attached to it.
 */
internal fun ViewGroup.inflate(@LayoutRes layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)

/**
 * Rows are the same row when they show the same thing (the same offer, header or section), so a
 * changed offer is rebound in place.
 */
class DashboardItemDiffCallback : DiffUtil.ItemCallback<DashboardListItem>() {

    // The key decides identity. Offers and offer groups use their id, and headers use both id and
    // code, so a header that keeps its id but changes its code counts as a new row. Baby package
    // rows use the header code and campaign offers the product id. Every other kind falls back to
    // its class, so two rows of such a kind always count as the same.
    private fun DashboardListItem.key(): Any = when (this) {
        is DashboardListItem.Offer -> "Offer:$id"
        is DashboardListItem.Offers -> "Offers:$id"
        is DashboardListItem.Header -> "Header:${header.id}:${header.code}"
        is DashboardListItem.GroupHeader -> "GroupHeader:${header.id}:${header.code}"
        is DashboardListItem.BabyPackageOffers -> "BabyPackageOffers:${header.code}"
        is DashboardListItem.CampaignOffer -> "CampaignOffer:${offer.productId}"
        else -> this::class
    }

    // Suppose an Offer with id "42" changes only its decorationRes. Both keys are "Offer:42", so
    // this returns true and the row is not removed and re-inserted.
    override fun areItemsTheSame(oldItem: DashboardListItem, newItem: DashboardListItem) = oldItem.key() == newItem.key()

    // In that example the data classes differ, so this returns false and the existing holder is
    // bound again in place. Because equality compares whole rows, a change in any field, such as
    // blendWithTop, causes a rebind.
    override fun areContentsTheSame(oldItem: DashboardListItem, newItem: DashboardListItem) = oldItem == newItem
}
