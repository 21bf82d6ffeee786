/*
 * Shows the product lines of one receipt. The activity reads a receipt id from its launching
 * intent and passes it to the view model's init, then renders the view states and effects the view
 * model emits. Loading keeps a progress bar up, DataReady fills the list adapter and the toolbar
 * titles, and Error hides the bar and shows an error dialog. An effect may start the in-app review
 * flow, and an analytics event is logged only when that flow was launched. The state and effect
 * observers are registered before init is called.
 */
package no.prinelor.bella.feature.shoppingtrips.receiptdetail

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import no.prinelor.bella.databinding.ActivityReceiptDetailBinding
import no.prinelor.bella.feature.holiday.HolidayAnimationUseCase
import no.prinelor.bella.feature.holiday.HolidayType
import no.prinelor.bella.feature.holiday.holidayAnimationUseCase
import no.prinelor.bella.feature.holiday.observeHolidayFall
import no.prinelor.bella.feature.holiday.observeHolidayMood
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.service.usecase.PostPlayReviewUseCase
import no.prinelor.bella.tools.extensions.observe
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReceiptDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent extra key under which the caller passes the receipt id, read as a Long.
         */
        private const val EXTRA_RECEIPT_ID = "receiptid"
    }

    private val receiptDetailViewModel: ReceiptDetailViewModel by viewModel()
    private val holidayAnimationUseCase: HolidayAnimationUseCase by holidayAnimationUseCase()
    private val postPlayReviewUseCase: PostPlayReviewUseCase by inject()

    // Inflates the layout and sets it as the content view on first access
    private val binding: ActivityReceiptDetailBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityReceiptDetailBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first use of binding, which inflates the layout and sets the content view before the
        // toolbar is installed.
        setSupportActionBar(binding.toolbarSubtitle.toolbarSubtitle)
        binding.toolbarSubtitle.buttonCloseToolbar.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        with(binding) {
            val adapter = ReceiptDetailAdapter(
                context = this@ReceiptDetailActivity
            )
            // Builds a vertical list; setHasFixedSize lets RecyclerView skip resizing itself when
            // the item contents change.
            LinearLayoutManager(this@ReceiptDetailActivity).apply { orientation = LinearLayoutManager.VERTICAL }.let { layoutManager ->
                recyclerView.apply {
                    this.layoutManager = layoutManager
                    setHasFixedSize(true)
                    this.adapter = adapter
                }
            }
        }
        // Shown at once, before any state arrives from the view model.
        binding.progressBar.visibility = View.VISIBLE
        observeHolidayMood(holidayAnimationUseCase, binding.moodAnimationView)
        // The falling animation is enabled only for the XMAS and EASTER holiday types.
        observeHolidayFall(holidayAnimationUseCase.fallEvent, binding.fallAnimationView, listOf(HolidayType.XMAS, HolidayType.EASTER))
        observe(receiptDetailViewModel.viewState) {
            binding.progressBar.isVisible = it is Loading
            when (it) {
                is Loading -> Unit
                is DataReady -> with(binding) {
                    val products = it.details
                    progressBar.visibility = View.GONE
                    (recyclerView.adapter as? ReceiptDetailAdapter)?.apply {
                        // Null details become an empty list, so the adapter clears its old rows
                        // instead of keeping them, and the whole list is redrawn.
                        productList = products ?: arrayListOf()
                        notifyDataSetChanged()
                    }
                    toolbarSubtitle.textViewToolbarSubTitle.text = it.subTitle
                    toolbarSubtitle.toolbarTitle.text = it.title
                    // Also sets the activity's own title, not just the toolbar text view.
                    title = it.title
                }

                is Error -> {
                    binding.progressBar.visibility = View.GONE
                    MsgDialog.newErrorInstance().show(supportFragmentManager)
                }
            }
        }
        observeEvent(receiptDetailViewModel.viewEffect) {
            when (it) {
                ReceiptDetailEffect.RequestPlayReview -> lifecycleScope.launch {
                    // Runs in lifecycleScope, so the coroutine is cancelled if the activity is
                    // destroyed; the use case returns whether the review flow was launched.
                    val reviewFlowWasLaunched = postPlayReviewUseCase(this@ReceiptDetailActivity)
                    if (reviewFlowWasLaunched) {
                        FirebaseAnalyticsService.logFirebaseEvent("requested_in_app_review", bundleOf("view" to "receipt_details"))
                    }
                }
            }
        }
        this@ReceiptDetailActivity.intent.apply {
            // If the extra is absent, init is never called, and nothing here hides the progress
            // bar unless the view model emits a state on its own. The 0L default is used only when
            // the extra is present but cannot be read as a Long.
            if (hasExtra(ReceiptDetailActivity.EXTRA_RECEIPT_ID)) getLongExtra(ReceiptDetailActivity.EXTRA_RECEIPT_ID, 0L).also { receiptId ->
                receiptDetailViewModel.init(receiptId)
            }
        }
    }
}
