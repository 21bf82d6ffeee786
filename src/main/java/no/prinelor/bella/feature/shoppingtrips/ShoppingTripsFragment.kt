/*
 * Shows the user's receipts as a vertical list, with a horizontal strip of months above it, and
 * reloads on resume, on pull-to-refresh and on a local "didCompleteShopping" broadcast. Data moves
 * in a loop. An overview event from ReceiptsViewModel goes to setupStripeFilter, which posts
 * events on the stripe view model's _shoppingTrips. The stripe observer fills the month adapter
 * and writes an UpdateReceiptOverviewData for the chosen month back into _receiptsEvent, whose
 * handler sets the header totals and asks processReceiptsData for that month's rows. Both adapters
 * are lateinit and built in onViewCreated, so listener callbacks must not run before it.
 */
package no.prinelor.bella.feature.shoppingtrips

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.data.model.ReceiptSummary
import no.prinelor.bella.data.model.TypeOfError
import no.prinelor.bella.databinding.FragmentShoppingTripsBinding
import no.prinelor.bella.feature.main.MainPage
import no.prinelor.bella.feature.shoppingtrips.adapter.ReceiptSummaryAdapter
import no.prinelor.bella.feature.shoppingtrips.adapter.StripeAdapter
import no.prinelor.bella.feature.shoppingtrips.adapter.viewholder.BubblesViewHolder
import no.prinelor.bella.feature.shoppingtrips.listener.OnOverviewReceiptClickListener
import no.prinelor.bella.feature.shoppingtrips.listener.ReviewListener
import no.prinelor.bella.feature.shoppingtrips.model.ReceiptMonthUi
import no.prinelor.bella.feature.shoppingtrips.model.ReceiptOverviewUi
import no.prinelor.bella.feature.shoppingtrips.receiptdetail.ReceiptDetailActivity
import no.prinelor.bella.tools.delegates.viewBinding
import no.prinelor.bella.tools.extensions.observe
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.openLink
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.tools.extensions.setEvent
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.tools.extensions.smoothSnapToPosition
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShoppingTripsFragment : Fragment(R.layout.fragment_shopping_trips),
OnOverviewReceiptClickListener, SwipeRefreshLayout.OnRefreshListener , StripeAdapter.StripeViewListener, ReviewListener, MainPage{

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts cause reloads only while
     * the fragment is resumed.
     */
    private val localBroadcastManager by inject<LocalBroadcastManager>()

    private val binding: FragmentShoppingTripsBinding by viewBinding(FragmentShoppingTripsBinding::bind)

    private val stripeReceiptsViewModel by viewModel<StripeMonthlyReceiptsViewModel>()

    private val receiptsViewModel: ReceiptsViewModel by viewModel()

    /**
     * Built in onViewCreated. Its list is overwritten by ProcessReceiptOverview events, and its
     * header fields by UpdateReceiptOverviewData.
     */
    private lateinit var receiptsAdapter : ReceiptSummaryAdapter
    /**
     * Holds the months and currentViewIndex, the month the strip treats as selected.
     */
    private lateinit var stripeAdapter : StripeAdapter

    companion object

    /**
     * Any broadcast matching the filter set in onResume triggers a full reload through fetchData.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            fetchData()
        }
    }

    /**
     * The refresh indicator is switched on before loadReceiptOverviewData and off after it
     * returns, so it shows only for as long as that call takes. The GetReceiptOverviewData and
     * ErrorData handlers also clear it.
     */
    fun fetchData() = lifecycleScope.launch {

        binding.swipeLayout.isRefreshing = true
        receiptsViewModel.loadReceiptOverviewData()
        binding.swipeLayout.isRefreshing = false
    }

    override fun getType(): MainPage.Type = MainPage.Type.SHOPPING

    /**
     * Redraws the whole strip so the old highlight clears as well as the new one. The posted event
     * is picked up by the overview collector below, which updates the header and reloads the rows
     * for that month.
     */
    override fun onMonthClicked(monthData: ReceiptMonthUi, currentViewPosition : Int) {
        binding.stripeRecycler.smoothScrollToPosition(currentViewPosition)

        stripeAdapter.currentViewIndex = currentViewPosition
        stripeAdapter.notifyDataSetChanged()

        receiptsViewModel._receiptsEvent.value = ReceiptEvent.UpdateReceiptOverviewData(monthData)
    }

    override fun onPause() {
        super.onPause()
        localBroadcastManager.unregisterReceiver(mMessageReceiver);
    }

    /**
     * The check runs in a coroutine, so the activity is read only afterwards, and nothing opens if
     * the fragment is no longer attached by then. The receipt id travels under the "receiptid"
     * extra.
     */
    override fun onReceiptClicked(summary: ReceiptSummary) {
        lifecycleScope.launch {
            if (receiptsViewModel.canOpenReceipt(summary.id)) {
                activity?.let {
                    val intent = Intent(it, ReceiptDetailActivity::class.java)
                    intent.putExtra("receiptid", summary.id)
                    it.startActivity(intent)
                }
            }
        }
    }

    override fun onRefresh() {
        fetchData()
    }

    /**
     * Registers first, then reloads, then replays the bubble animation on whatever rows are
     * currently on screen.
     */
    override fun onResume() {
        super.onResume()
        localBroadcastManager.registerReceiver(mMessageReceiver, IntentFilter("didCompleteShopping"));
        fetchData()

        val recycler = binding.recycler
        val layoutManager = recycler.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // With no items, both calls return NO_POSITION (-1). The range is then -1..-1, that
            // position maps to null, and nothing is animated.
            val iterator = layoutManager.findFirstVisibleItemPosition()
            val iterator2 = layoutManager.findLastVisibleItemPosition()
            val now = iterator..iterator2
            now.map { position ->
                if (position != RecyclerView.NO_POSITION) {
                    recycler.findViewHolderForAdapterPosition(position)
                } else {
                    null
                }
            }.forEach { holder ->
                (holder as? BubblesViewHolder)?.let {
                    val prevPurchaseAmount = it.purchaseTotal
                    val prevBonusAmount = it.totalDiscount
                    // The holder's current totals are passed as the previous amounts, so the
                    // bubbles animate toward the values they already show.
                    it.bubbleViewHelper.animateBubbles(prevPurchaseAmount, prevBonusAmount, true)
                }
            }
        }
    }

    override fun onReviewClicked() {
        // The outcome comes back through receiptsEffect as MazeLinkEffect or MazeLinkError,
        // handled in the observeEvent block below.
        receiptsViewModel.getMazeButtonURL()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.composeView.setThemedContent {
            HeaderRema()
        }

        binding.swipeLayout.setOnRefreshListener(this)
        binding.apply {
            receiptsAdapter = ReceiptSummaryAdapter(this@ShoppingTripsFragment, this@ShoppingTripsFragment)

            // Change animations are turned off on both lists, so the header-only refresh from
            // notifyItemRangeChanged redraws without a cross-fade.
            recycler.apply {
                layoutManager = LinearLayoutManager(this@ShoppingTripsFragment.context).apply { orientation = LinearLayoutManager.VERTICAL }
                setHasFixedSize(true)
                adapter = receiptsAdapter

                (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            }

            // Stripe
            stripeAdapter = StripeAdapter(this@ShoppingTripsFragment)
            // Horizontal strip of months. Taps come back through onMonthClicked, because the
            // fragment is passed as the StripeAdapter listener.
            stripeRecycler.apply {
                layoutManager = LinearLayoutManager(this@ShoppingTripsFragment.context).apply { orientation = LinearLayoutManager.HORIZONTAL }
                setHasFixedSize(true)
                adapter = stripeAdapter
                (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            }
        }

        // Every emission starts collecting the overview flow again
        observe(receiptsViewModel.receiptsOverviewFlow) {
            receiptsViewModel.receiptsOverviewFlow.collect { event ->
                when (event) {
                    is ReceiptEvent.GetReceiptOverviewData -> {
                        // A loaded overview clears both indicators and hands the data to
                        // setupStripeFilter, which decides whether the strip is shown.
                        binding.swipeLayout.isRefreshing = false
                        setupStripeFilter(event.receiptOverviewUi)
                        binding.progress.visibility = View.GONE
                    }
                    is ReceiptEvent.ProcessReceiptOverview -> {
                        // Replaces the adapter's rows in place and redraws everything.
                        receiptsAdapter.list.clear()
                        receiptsAdapter.list.addAll(event.receiptOverviewData)
                        receiptsAdapter.notifyDataSetChanged()

                        binding.progress.visibility = View.GONE

                    }
                    is ReceiptEvent.UpdateReceiptOverviewData -> {
                        // Only position 0 is notified, so only the header row rebinds with the new
                        // totals and month label; the rows follow after processReceiptsData.
                        val totalSpent = event.receiptMonthUi.totalSpent
                        val totalSaved = event.receiptMonthUi.totalSaved
                        val stripeLabel = event.receiptMonthUi.stripeLabel

                        receiptsAdapter.apply {
                            purchaseTotal = totalSpent
                            bonusTotal = totalSaved
                            monthName = stripeLabel

                            notifyItemRangeChanged(0, 1, null)
                        }

                        receiptsViewModel.processReceiptsData(event.receiptMonthUi.receiptSummaries)
                    }
                    is ReceiptEvent.Loading -> {
                        // Loading(false) changes nothing here. The spinner is hidden only by the
                        // overview and error branches.
                        if (event.isLoading) {
                            binding.progress.visibility = View.VISIBLE
                        }

                    }
                }
            }
        }

        observeEvent(receiptsViewModel.receiptsEffect) { effect ->
            when (effect) {
                // After a failed review link, an error dialog is shown and the screen reloads.
                ReceiptEffect.MazeLinkError -> {
                    MsgDialog.newErrorInstance().show(childFragmentManager)
                    fetchData()
                }
                is ReceiptEffect.MazeLinkEffect -> {
                    // Clears the loading state through the event flow before leaving the app for
                    // the link.
                    receiptsViewModel._receiptsEvent.value = ReceiptEvent.Loading(false)
                    requireContext().openLink(effect.mazeLink)
                }
                // Mirrors the GetReceiptOverviewData cleanup but passes null, so setupStripeFilter
                // hides the strip, and a transaction-rows error dialog replaces any shown one.
                ReceiptEffect.ErrorData -> {
                    binding.swipeLayout.isRefreshing = false
                    setupStripeFilter(null)
                    binding.progress.visibility = View.GONE
                    MsgDialog.newErrorInstance(TypeOfError.GET_TRANSACTION_ROWS).replace(childFragmentManager)
                }
            }
        }

        // Stripe months and maintenance blocker view
        observeEvent(stripeReceiptsViewModel._shoppingTrips) { event ->
            when (event) {
                HideStripeMonthsEvent -> {
                    binding.stripeRecycler.visibility = View.GONE
                }
                DisplayEmptyStripeEvent -> {
                    // An empty list makes the receipts list show no rows for the empty case.
                    receiptsViewModel.processReceiptsData(arrayListOf())
                }
                is StripeFilterViewsEvent -> {
                    // Stripe
                    val receiptMonths = event.receiptOverviewUi.months
                    // The index chosen by setupStripeFilter, used both to highlight the month and
                    // as the scroll target.
                    val displayedIdx = event.currentIndex
                    stripeAdapter.apply {
                        list.clear()
                        if (receiptMonths.isNotEmpty()) {
                            list.addAll(receiptMonths)
                        }
                        notifyDataSetChanged()

                        currentViewIndex = displayedIdx
                        notifyDataSetChanged()
                    }

                    binding.stripeRecycler.smoothScrollToPosition(displayedIdx)
                    // Feeds the preselected month back into the overview flow, so the header and
                    // rows match the highlighted month.
                    receiptsViewModel._receiptsEvent.value = ReceiptEvent.UpdateReceiptOverviewData(event.receiptOverviewUi.months[displayedIdx])
                }
                ShowStripeMonthsEvent -> {
                    binding.stripeRecycler.visibility = View.VISIBLE
                }
                is ShowMaintenanceBlockerView -> {
                    binding.apply {
                        // The maintenance overlay is made visible and filled with the title and
                        // text carried by the event.
                        dialogOverviewMaintenance.dialogOverviewMaintenance.visibility = View.VISIBLE
                        dialogOverviewMaintenance.textViewMessageDialogTitle.text = event.shoppingTripsDialogTitle
                        dialogOverviewMaintenance.textViewMessageDialogDescription.text = event.shoppingTripsDialogText
                    }
                }
            }
        }
    }

    override fun scrollToTop() {
        // Returns early when there is no view, since binding is read from it.
        view ?: return
        with(binding) {
            recycler.smoothSnapToPosition(0)
        }
    }

    /**
     * Chooses one of three paths. A null overview (the error case) hides the strip. Zero spend and
     * zero savings hide it and also clear the list. Otherwise the strip is shown and filled.
     */
    private fun setupStripeFilter(receiptOverviewData: ReceiptOverviewUi?) {
        val shoppingTrips = stripeReceiptsViewModel._shoppingTrips
        when {
            receiptOverviewData == null -> shoppingTrips.setEvent(HideStripeMonthsEvent)
            // Uses an exact comparison, so a total such as 0.01 counts as non-empty and the strip
            // is shown.
            receiptOverviewData.totalSpent == 0.0 && receiptOverviewData.totalSaved == 0.0 -> {
                shoppingTrips.setEvent(HideStripeMonthsEvent)
                shoppingTrips.setEvent(DisplayEmptyStripeEvent)
            }
            else -> {
                shoppingTrips.setEvent(ShowStripeMonthsEvent)
                // Preselect the second-to-last month when there are more than two
                val size = receiptOverviewData.months.size
                // With 5 months the index is 3. With 2, 1 or 0 months it is 0.
                val currentIndex = if (size > 2) size - 2 else 0
                shoppingTrips.setEvent(StripeFilterViewsEvent(receiptOverviewData, currentIndex))
            }
        }
    }

}
