/*
 * Shows a dashboard card for the 10% offers whose root is twice the screen width: the left half is
 * an intro card and the right half is a horizontal offer list. The root's translationX moves from
 * 0, where the intro shows, to -screenWidth, where the list shows. Dragging the fling button,
 * tapping the card, and the show and hide animations all change it, and updateAlpha cross-fades
 * the intro views against the group header by that progress. bind picks the starting half from
 * whether there are not-activated offers. Reaching the list half calls onRevealed, which starts a
 * subscription that feeds offers into the adapter and header; the subscription is cancelled when
 * the view detaches and restarted when it attaches again.
 */
package no.prinelor.bella.feature.home.dashboard.viewholder.tenpc

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import no.rema.bella.R
import no.prinelor.bella.data.local.CommonPreference
import no.prinelor.bella.databinding.ItemDashboardTenpcOffersBinding
import no.prinelor.bella.feature.home.dashboard.DashboardListItem
import no.prinelor.bella.feature.home.dashboard.DashboardViewEvent
import no.prinelor.bella.feature.home.dashboard.getEndTimeDateText
import no.prinelor.bella.feature.home.dashboard.viewholder.DashboardViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.header.DashboardGroupHeaderViewHolder
import no.prinelor.bella.feature.home.dashboard.viewholder.offer.HandleOffersSeenRecyclerListener
import no.prinelor.bella.feature.main.ExperimentUseCase
import no.prinelor.bella.service.OffersService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.abs
import kotlin.time.Duration.Companion.seconds
import no.prinelor.bella.tools.extensions.dpAsPx

@SuppressLint("ClickableViewAccessibility")
class DashboardTenPcOffersViewHolder(
    val binding: ItemDashboardTenpcOffersBinding,
    val viewEventListener: (DashboardViewEvent) -> Unit
) : DashboardViewHolder(binding.root), KoinComponent {

    /**
     * Set by bind and read by the attach listener and onRevealed, which start the offers
     * subscription only when it is a PPOffers item.
     */
    lateinit var boundItem: DashboardListItem

    val offersService: OffersService by inject()
    val commonPreference: CommonPreference by inject()

    /**
     * The running collection job; initItemsSubscription cancels the previous one before launching,
     * so this holder runs at most one collector.
     */
    var itemsSubscription: Job? = null
    /**
     * Slide distance in pixels; with the root twice this wide, a translationX of -screenWidth puts
     * the second half on screen.
     */
    val screenWidth = binding.root.context.resources.displayMetrics.widthPixels.toFloat()

    init {
        val experimentUseCase: ExperimentUseCase by inject()

        // Doubled so the intro half and the offers half each fill one screen width.
        binding.root.layoutParams = (binding.root.layoutParams as ViewGroup.LayoutParams).apply {
            width = screenWidth.toInt() * 2
        }

        // Ties the subscription to window attachment so views scrolled off screen stop collecting
        // and resume when they come back.
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                val item = boundItem as? DashboardListItem.PPOffers ?: return
                initItemsSubscription(item)
            }

            override fun onViewDetachedFromWindow(view: View) {
                itemsSubscription?.cancel()
                itemsSubscription = null
            }
        }
        binding.root.addOnAttachStateChangeListener(attachListener)

        binding.card.styleCardShadow()
        // The header holder is kept in the view tag so bind and the subscription can rebind it
        // later.
        binding.groupHeader.root.tag = DashboardGroupHeaderViewHolder(binding.groupHeader, viewEventListener)
        binding.recycler.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = TenPcOffersAdapter(viewEventListener, experimentUseCase)
            addOnScrollListener(HandleOffersSeenRecyclerListener { offer ->
                viewEventListener(DashboardViewEvent.DiscountOfferSeen(offer))
            })
        }

        // Each leg takes 500 ms, so one shake moves the button from -24dp to 0 and back over 1000
        // ms; StartSetOnEndListener repeats it.
        val duration = 1.seconds.inWholeMilliseconds / 2
        val translation = -dpAsPx(24).toFloat()
        val shake = AnimatorSet()
        val flingAnimation = ObjectAnimator.ofFloat(binding.flingButton, View.TRANSLATION_X, translation, 0f).apply {
            setDuration(duration)
            interpolator = AccelerateDecelerateInterpolator()
        }
        val flingAnimationReset = ObjectAnimator.ofFloat(binding.flingButton, View.TRANSLATION_X, 0f, translation).apply {
            setDuration(duration)
            interpolator = AccelerateDecelerateInterpolator()
        }
        shake.playSequentially(flingAnimation, flingAnimationReset)
        shake.addListener(StartSetOnEndListener(this, shake))
        shake.start()
    }

    /**
     * Drags the root with the fling button using raw screen X, so the root's own movement doesn't
     * shift the coordinates being compared.
     */
    private val openTenPcAnimation = object : View.OnTouchListener {
        private var prevX = 0f

        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            val newX = event.rawX
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    prevX = newX
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    val translationX = binding.root.translationX + newX - prevX
                    // Moves outside the open range (-screenWidth, screenWidth) are dropped, though
                    // prevX still advances; e.g. with width 1080 and translation -1000, a further
                    // -100 gives -1100, so the root stays at -1000.
                    if ((-screenWidth) < translationX && translationX < screenWidth) {
                        binding.root.translationX = translationX
                        updateAlpha()
                    }
                    prevX = newX
                    return true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // prevX holds the last MOVE or DOWN position, so this checks the direction of
                    // the final segment only: leftward or no movement (a plain tap) reveals,
                    // rightward hides.
                    if (newX <= prevX) {
                        animateShowTenPcItems()
                    } else {
                        animateHideTenPcItems()
                    }
                    prevX = 0F
                    return true
                }
            }
            return true
        }
    }

    /**
     * Slides back to the intro half; the duration scales with the distance left, e.g. a 200 ms
     * short time at -540 of 1080 gives 100 ms.
     */
    fun animateHideTenPcItems() {
        val currentTranslation = binding.root.translationX
        if (currentTranslation == 0F) {
            // we are hidden already
            binding.root.translationX = 0F
            updateAlpha()
        } else {
            val duration = binding.root.context.resources.getInteger(android.R.integer.config_shortAnimTime)
            binding.root.animate()
                .translationX(0F)
                .setInterpolator(DecelerateInterpolator())
                .setDuration((duration * (abs(binding.root.translationX) / screenWidth)).toLong())
                .setUpdateListener(HideTenPcItemsUpdateListener(this))
                .setListener(null)
                .start()
        }
    }

    /**
     * Slides to the list half; the duration is the short time minus the share already covered,
     * e.g. 200 ms at -270 of 1080 gives 200 - 50 = 150 ms.
     */
    fun animateShowTenPcItems() {
        val currentTranslation = binding.root.translationX
        if (currentTranslation <= -screenWidth) {
            // we are shown already
            onRevealed()
        } else {
            val duration = binding.root.context.resources.getInteger(
                android.R.integer.config_shortAnimTime
            )

            binding.root.animate()
                .translationX(-screenWidth)
                .setInterpolator(DecelerateInterpolator())
                .setDuration(duration.toLong() - (duration * (abs(binding.root.translationX) / screenWidth)).toLong())
                .setUpdateListener(ShowTenPcItemsUpdateListener(this))
                .setListener(object : Animator.AnimatorListener {
                    // A cancelled reveal does nothing here, so onRevealed runs only when the slide
                    // finishes.
                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        onRevealed()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) = Unit
                })
                .start()
        }
    }

    override fun bind(item: DashboardListItem) {
        boundItem = item
        // Items other than PPOffers are stored but change nothing else.
        val pp = item as? DashboardListItem.PPOffers ?: return

        val notActivatedOffers = pp.notActivatedOffers

        // With not-activated offers, the intro half shows at full opacity and the group header is
        // hidden until reveal.
        if (notActivatedOffers.isNotEmpty()) {
            binding.root.translationX = -screenWidth
            // reset translationX when there's a new list of offers
            binding.root.animation?.cancel()
            binding.root.translationX = 0F
            binding.summaryHeader.text = binding.root.context.getString(
                R.string.ten_pc_dashboard_offers_intro_header_title
            )

            binding.blueTopView.visibility = if (pp.blendWithTop) View.VISIBLE else View.GONE

            // The subtitle shows the end date text built from the stop times of the not-activated
            // offers.
            val pattern = binding.root.context.getString(
                R.string.ten_pc_dashboard_offers_header_subtitle,
                notActivatedOffers.map { it.stop }.getEndTimeDateText()
            )
            binding.summarySubheader.text = pattern

            // Dragging is enabled here; onRevealed removes the listener again.
            binding.flingButton.setOnTouchListener(openTenPcAnimation)
            binding.cardsAnimation.alpha = 1F
            binding.flingButton.alpha = 1F
            binding.blueTopView.alpha = 1F
            binding.groupHeader.root.alpha = 0F

            binding.card.setOnClickListener(ShowTenPcItemsClickListener(this))

            binding.recycler.run {
                // Item animations are turned off so the list entrance comes only from the layout
                // animation scheduled in onRevealed.
                itemAnimator = null

                (adapter as? TenPcOffersAdapter)?.let {
                    // Empties the old list, so the revealed list fills from the subscription and
                    // the slide-in animation plays on fresh items.
                    if (it.itemCount != 0) {
                        // remove items, if there is any
                        it.submitList(emptyList())
                    }
                }

                // The slide-in layout animation is loaded once and kept for later binds.
                layoutAnimation = layoutAnimation ?: AnimationUtils.loadLayoutAnimation(context,
                    R.anim.layout_animation_slide_items_in_left)
            }
        } else {
            // With no not-activated offers, the list half shows directly: the header is bound from
            // the item, dragging is off, and the intro views are faded out.
            binding.root.translationX = 0F
            // reset translationX when there's a new list of offers
            binding.root.animation?.cancel()
            binding.root.translationX = -screenWidth
            (binding.groupHeader.root.tag as? DashboardGroupHeaderViewHolder)?.bind(pp.header)
            binding.blueTopView.visibility = View.GONE
            binding.flingButton.setOnTouchListener(null)
            binding.cardsAnimation.alpha = 0F
            binding.flingButton.alpha = 0F
            binding.blueTopView.alpha = 0F
            binding.groupHeader.root.alpha = 1F
            // Each deferred case adds a one-shot listener that removes itself after the first
            // layout.
            if (binding.root.isLaidOut && !binding.root.isLayoutRequested) {
                binding.root.translationX = -screenWidth
            } else {
                // there is a pending layout request that should happen after bind
                binding.root.addOnLayoutChangeListener(ResetTranslationOnLayoutListener(this))
            }
        }
    }

    /**
     * Launches in the view tree's lifecycle scope; if no lifecycle owner is found,
     * itemsSubscription becomes null and nothing collects.
     */
    fun initItemsSubscription(item: DashboardListItem.PPOffers) {
        itemsSubscription?.cancel()
        itemsSubscription = binding.root.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            // Emits whenever either source changes; e.g. with the preference true and 3 offers,
            // the list has 4 items with the explanation at index 0. A null header code is passed
            // as an empty string.
            combine(
                commonPreference.getBooleanPreference("PREFS_EXPLANATION_TEN_PC", true),
                offersService.getOffersByHeaderCode(item.header.header.code ?: "")
            ) { explanationTenPcLastSeen, offers ->
                val items = mutableListOf<DashboardListItem>().apply {
                    if (explanationTenPcLastSeen) add(DashboardListItem.TenPcExplanation)
                    addAll(offers.map { DashboardListItem.Offer(it) })
                }
                // Equal consecutive pairs are skipped by distinctUntilChanged, so unchanged data
                // doesn't rebind the header or resubmit the list.
                items to offers
            }.distinctUntilChanged().collect { (items, offers) ->
                (binding.groupHeader.root.tag as? DashboardGroupHeaderViewHolder)?.bind(
                    DashboardListItem.GroupHeader.forTenPc(
                        binding.root.context,
                        item.header.header,
                        offers
                    )
                )
                with(binding.recycler) {
                    (adapter as? TenPcOffersAdapter)?.submitList(items)
                    if (layoutAnimation != null) {
                        clearAnimation()
                    }
                }
            }
        }
    }

    /**
     * Runs when the list half is fully shown: it reports the reveal, stops dragging, queues the
     * layout animation for the next layout and restarts the subscription.
     */
    fun onRevealed() {
        viewEventListener(DashboardViewEvent.RevealedTenPc)
        binding.flingButton.setOnTouchListener(null)
        binding.recycler.scheduleLayoutAnimation()
        (boundItem as? DashboardListItem.PPOffers)
            ?.let { initItemsSubscription(it) }
    }

    fun updateAlpha() {
        // Progress runs from 0 to 1 over one screen width; e.g. -810 of 1080 gives 0.75, so the
        // intro views sit at 0.25 alpha and the header at 0.75.
        val progress = abs(binding.root.translationX) / screenWidth
        val opaque = 1 - progress
        binding.cardsAnimation.alpha = opaque
        binding.flingButton.alpha = opaque
        binding.blueTopView.alpha = opaque
        binding.groupHeader.root.alpha = progress
    }
}
