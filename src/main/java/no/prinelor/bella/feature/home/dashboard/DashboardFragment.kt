/*
 * Runs the home dashboard list. A RecyclerView shows `DashboardViewModel.listItems`, and the
 * adapter's callbacks go through this fragment's `onViewEvent`, which opens screens and then
 * passes the event on to the view model. One-shot effects from the view model drive the refresh
 * spinner, bottom sheets and dialogs, and result codes from child fragments are turned back into
 * view events. On Android Q and later, scrolling keeps the visible ten-pc offers row registered as
 * a system gesture exclusion area. That area is cleared when the row is off-screen and when the
 * view is destroyed.
 */
package no.prinelor.bella.feature.home.dashboard

import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.doOnNextLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import no.rema.bella.R
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.databinding.FragmentDashboardBinding
import no.prinelor.bella.feature.barcode.BarcodeBottomSheet
import no.prinelor.bella.feature.home.FocusOnHeaderUseCase
import no.prinelor.bella.feature.home.consent.PricingConsentReminderBottomSheet
import no.prinelor.bella.feature.home.dashboard.compose.HomeToolbar
import no.prinelor.bella.feature.home.dashboard.viewholder.offer.HandleOffersSeenRecyclerListener
import no.prinelor.bella.feature.home.dashboard.viewholder.tenpc.DashboardTenPcOffersViewHolder
import no.prinelor.bella.feature.home.details.BabyPackageDetailsActivity
import no.prinelor.bella.feature.home.details.CampaignDetailsActivity
import no.prinelor.bella.feature.home.details.PromotionDetailsActivity
import no.prinelor.bella.feature.home.group.GroupActivity
import no.prinelor.bella.feature.home.onboarding.TenPcChatFragment
import no.prinelor.bella.feature.main.MainPage
import no.prinelor.bella.tools.delegates.viewBinding
import no.prinelor.bella.tools.extensions.observe
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.observeForChildFragmentResultCode
import no.prinelor.bella.tools.extensions.openLink
import no.prinelor.bella.tools.extensions.registerForActivityResult
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.tools.extensions.smoothSnapToPosition
import no.prinelor.bella.tools.extensions.stateInHere
import no.prinelor.bella.ui.compose.bridging.modal.MsgBottomSheet
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.ui.compose.bridging.setThemedContent

/**
 * Reports itself as the `HOME` page through `MainPage`, and receives `scrollToTop` from whatever
 * hosts the main pages.
 */
class DashboardFragment : Fragment(R.layout.fragment_dashboard), MainPage {

    /**
     * Bound to the view, so it is usable only between `onViewCreated` and `onDestroyView`, which
     * is why `scrollToTop` checks `view` first.
     */
    private val binding: FragmentDashboardBinding by viewBinding(FragmentDashboardBinding::bind)

    val viewModel: DashboardViewModel by viewModel()

    private val focusOnHeaderUseCase by inject<FocusOnHeaderUseCase>()

    /**
     * An `Int.MAX_VALUE` result from an offer details or group screen sends `RemoveBabyPackage`
     * straight to the view model, so this path skips the `EnsureBabyPackageRemoval` confirmation
     * that the fragment's `onViewEvent` would show.
     */
    private val activityLauncher = registerForActivityResult {
        if (it.resultCode == Int.MAX_VALUE) {
            viewModel.onViewEvent(DashboardViewEvent.RemoveBabyPackage)
        }
    }

    override fun getType() = MainPage.Type.HOME

    /**
     * Offers are reloaded on every resume, including returns from detail screens, as well as on
     * pull-to-refresh.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onViewEvent(DashboardViewEvent.UpdateOffers)
    }

    /**
     * The exclusion rectangle belongs to the activity window and would outlive this view, so it is
     * emptied before the view goes away.
     */
    override fun onDestroyView() {
        clearGestureExclusion()
        super.onDestroyView()
    }

    /**
     * `systemGestureExclusionRects` exists only from API 29. Assigning an empty list drops the
     * rectangle set by the scroll listener.
     */
    private fun clearGestureExclusion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity?.window?.systemGestureExclusionRects = emptyList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.composeView.setThemedContent {
            HomeToolbar()
        }
        // Adapter clicks come back into this fragment's private `onViewEvent`, not directly to the
        // view model.
        val dashboardAdapter = DashboardAdapter(::onViewEvent)

        binding.recyclerView.run {
            adapter = dashboardAdapter
            // Offers reported as seen become `DiscountOfferSeen`, which `onViewEvent` forwards
            // unchanged to the view model.
            addOnScrollListener(
                HandleOffersSeenRecyclerListener {
                    onViewEvent(
                        DashboardViewEvent.DiscountOfferSeen(
                            it
                        )
                    )
                }
            )

            // Exclude TenPcOffers element from gesture navigation
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Each scroll either recomputes the exclusion rectangle for the visible ten-pc row
                // or clears it when no such row is on screen.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    getTenPcViewHolder()?.itemView?.let { itemView ->
                        val window = requireActivity().window

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (itemView.isLaidOut && !itemView.isLayoutRequested) {
                                val location = IntArray(2)
                                // Window coordinates match the space the window's exclusion
                                // rectangles use. For example, a 1080×400 row at (0, 840) gives
                                // `Rect(0, 840, 1080, 1240)`.
                                itemView.getLocationInWindow(location)
                                val rect = Rect(
                                    /* left = */ location[0],
                                    /* top = */ location[1],
                                    /* right = */ location[0] + itemView.width,
                                    /* bottom = */ location[1] + itemView.height
                                )

                                // The list is replaced rather than added to, so at most one
                                // rectangle is excluded at a time.
                                window.systemGestureExclusionRects = listOf(rect)
                            } else {
                                // Until layout completes the size and position are stale, so the
                                // rectangle is computed once the row has next been laid out.
                                itemView.doOnNextLayout { laidOutView ->
                                    val location = IntArray(2)
                                    laidOutView.getLocationInWindow(location)
                                    val rect = Rect(
                                        /* left = */ location[0],
                                        /* top = */ location[1],
                                        /* right = */ location[0] + laidOutView.width,
                                        /* bottom = */ location[1] + laidOutView.height
                                    )

                                    window.systemGestureExclusionRects = listOf(rect)
                                }
                            }
                        }
                    } ?: clearGestureExclusion()
                }
            })

            // For the ten-pc offers row only, shifts its offsets left by the screen width when the
            // `PPOffers` item has no not-activated offers. With a 1080 px screen, both the left
            // and right offsets become -1080.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    if (view.id == R.id.item_dashboard_tenpc_offers) {
                        // If the list has no `PPOffers` item, or its `notActivatedOffers` is null,
                        // no offset is applied.
                        val isTenPcOnlyScreen = viewModel.listItems.value
                            .filterIsInstance<DashboardListItem.PPOffers>()
                            .firstOrNull()
                            ?.notActivatedOffers
                            ?.isEmpty() ?: return

                        // A row already translated to the left gets no extra offset.
                        if (view.translationX < 0f) return

                        val offsetValue = when (isTenPcOnlyScreen) {
                            true -> -resources.displayMetrics.widthPixels
                            false -> 0
                        }

                        outRect.offset(offsetValue, 0)
                    }
                }
            })

            // A zero change duration stops the change animation when items are rebound.
            itemAnimator?.changeDuration = 0L
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.onViewEvent(DashboardViewEvent.UpdateOffers)
        }

        // The callback runs only once the diff is committed, so `indexOfFirst` searches the same
        // list the adapter now shows.
        observe(viewModel.listItems) { items ->
            // Read now: the list is committed later, possibly after the view is gone (the main screen closed).
            val recyclerView = binding.recyclerView
            (recyclerView.adapter as? DashboardAdapter)?.submitList(items) {
                // A pending header id stays set across submissions until a matching `Header` or
                // `GroupHeader` is found.
                val headerIdToFocusOn = focusOnHeaderUseCase.headerId
                if (headerIdToFocusOn != null) {
                    val index = items.indexOfFirst { item ->
                        (item as? DashboardListItem.Header)?.header?.id == headerIdToFocusOn ||
                            (item as? DashboardListItem.GroupHeader)?.header?.id == headerIdToFocusOn
                    }
                    if (index != -1) {
                        // The scroll runs only if the view still has a lifecycle owner. The header
                        // id is cleared whether or not the scroll is launched.
                        recyclerView.findViewTreeLifecycleOwner()?.lifecycle?.coroutineScope?.launch {
                            recyclerView.smoothSnapToPosition(index)
                        }
                        focusOnHeaderUseCase.headerId = null
                    }
                }
            }
        }

        // Effects are one-shot events, each handled once as it arrives.
        observeEvent(viewModel.viewEffect) { viewEffect ->
            when (viewEffect) {
                is DashboardViewEffect.ShowTenPcConsent -> showPricingConsent(viewEffect.consent)
                is DashboardViewEffect.SetRefreshing ->
                    binding.swipeRefreshLayout.isRefreshing = viewEffect.isRefreshing

                is DashboardViewEffect.ShowBabyPackageRemovalResult -> {
                    // A successful removal shows an informational sheet via `replace`, while a
                    // failure shows a generic error dialog.
                    if (viewEffect.success) {
                        MsgBottomSheet.newInstance(
                            getString(R.string.baby_package_bs_removed_title),
                            getString(R.string.baby_package_bs_removed_description)
                        ).replace(childFragmentManager)
                    } else {
                        // show error dialog
                        MsgDialog.newErrorInstance().show(childFragmentManager)
                    }
                }

                // Completing this onboarding returns result code 7891, which is handled below.
                DashboardViewEffect.ShowTenPcOnboarding -> TenPcChatFragment().show(
                    childFragmentManager
                )

                // The visible ten-pc row animates its items away. The error dialog goes to
                // `parentFragmentManager`, unlike the other dialogs, which use
                // `childFragmentManager`.
                DashboardViewEffect.ActivationFailed -> {
                    getTenPcViewHolder()?.animateHideTenPcItems()
                    // show error dialog
                    MsgDialog.newErrorInstance(
                        getString(R.string.ten_pc_activation_failed_error)
                    ).show(parentFragmentManager)
                }
            }
        }

        // Result code 1 means the user confirmed removal. It goes straight to the view model,
        // because routing it through `onViewEvent` would show the confirmation sheet again.
        observeForChildFragmentResultCode(EnsureBabyPackageRemoval.TAG) {
            if (it == 1) {
                viewModel.onViewEvent(DashboardViewEvent.RemoveBabyPackage)
            }
        }

        observeForChildFragmentResultCode(TenPcChatFragment.TAG) {
            // 7891 is the completion code from the onboarding chat, and it starts the initial
            // consent check.
            if (it == 7891) {
                viewModel.onViewEvent(DashboardViewEvent.PerformInitialConsentCheck)
            }
        }

        // Re-submit the whole list after a short delay whenever the barcode state changes
        observe(with(viewModel) { barcodeFlow.map { barcode -> barcode != null }.stateInHere(false) }) {
            // Each barcode presence change re-submits the list after 200 ms, inside the view
            // lifecycle scope, so the work is cancelled if the view is destroyed first.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(200)
                (binding.recyclerView.adapter as? DashboardAdapter)?.run {
                    // Submitting an empty list first removes every row, and the current items are
                    // then added back. This rebinds all rows instead of diffing against items that
                    // compare as unchanged.
                    submitList(emptyList()) {
                        submitList(viewModel.listItems.value)
                    }
                }
            }
        }

        // Sent after every observer and listener is in place.
        viewModel.onViewEvent(DashboardViewEvent.ViewReady)
    }

    /**
     * A request can arrive while no view exists, and reading `binding` then would fail.
     */
    override fun scrollToTop() {
        if (view == null) return

        with(binding) {
            recyclerView.smoothSnapToPosition(0)
        }
    }

    /**
     * Scans only visible positions. On an empty list both ends are `NO_POSITION` (-1), so the
     * range `-1..-1` is skipped and the result is null.
     */
    private fun getTenPcViewHolder() = binding.recyclerView.layoutManager.let { layoutManager ->
        when (layoutManager) {
            is LinearLayoutManager -> {
                val start = layoutManager.findFirstVisibleItemPosition()
                val end = layoutManager.findLastVisibleItemPosition()
                (start..end).firstNotNullOfOrNull { index ->
                    if (index == RecyclerView.NO_POSITION) return@firstNotNullOfOrNull null
                    binding.recyclerView.findViewHolderForAdapterPosition(index) as? DashboardTenPcOffersViewHolder
                }
            }

            else -> null
        }
    }

    fun showPricingConsent(consent: Consent) {
        // The consent is set on the sheet before it is shown.
        PricingConsentReminderBottomSheet().apply {
            this.consent = consent
        }.show(childFragmentManager)
    }

    /**
     * Handles navigation, then forwards the event to the view model. The exception is
     * `RemoveBabyPackage`, which returns early after showing the confirmation, and the view model
     * receives it only when code 1 comes back.
     */
    private fun onViewEvent(event: DashboardViewEvent) {
        when (event) {
            is DashboardViewEvent.ItemClicked -> {
                val item = event.item
                when (item) {
                    is DashboardListItem.Barcode -> BarcodeBottomSheet().show(childFragmentManager)

                    is DashboardListItem.Offer -> {
                        val offer = item.offer

                        // The header code "11" selects the baby package details screen; any other
                        // code opens the promotion details screen.
                        val babyPackage =
                            offer.offerHeader.code == "11"

                        val intent = if (babyPackage) {
                            BabyPackageDetailsActivity.newIntent(requireContext(), offer)
                        } else {
                            PromotionDetailsActivity.newIntent(requireContext(), offer)
                        }

                        // Launched for a result, so an `Int.MAX_VALUE` reply can trigger removal
                        // through `activityLauncher`.
                        activityLauncher.launch(intent)
                    }

                    is DashboardListItem.TenPcAcceptConsent -> {
                        showPricingConsent(item.consent)
                    }

                    is DashboardListItem.CampaignOffer -> {
                        val offer = item.offer
                        // Started without a result, so nothing comes back from campaign details.
                        startActivity(CampaignDetailsActivity.newIntent(requireContext(), offer))
                    }

                    is DashboardListItem.BabyPackageExplanation -> {
                        // A null offer opens the baby package screen in its explanation form.
                        startActivity(BabyPackageDetailsActivity.newIntent(requireContext(), null))
                    }

                    is DashboardListItem.LocalCampaignUrl -> requireContext().openLink(item.url)

                    else -> Unit
                }
            }

            is DashboardViewEvent.ShowGroup -> {
                // The group screen reads the header under the key `PARAM_HEADER_CODE`, and it is
                // also launched for a result.
                val header = event.groupHeader.header
                activityLauncher.launch(
                    Intent(requireContext(), GroupActivity::class.java).apply {
                        putExtras(
                            bundleOf(
                                "PARAM_HEADER_CODE" to header
                            )
                        )
                    }
                )
            }

            is DashboardViewEvent.RemoveBabyPackage -> {
                EnsureBabyPackageRemoval().show(childFragmentManager)
                return
            }

            else -> Unit
        }

        // Every event that does not return early reaches the view model, including item clicks
        // already handled above.
        viewModel.onViewEvent(event)
    }
}
