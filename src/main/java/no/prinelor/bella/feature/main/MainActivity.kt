/*
 * Runs the app's main screen: a ViewPager2 that cannot be swiped, whose page is chosen through the
 * bottom navigation bar. A Type's ordinal is both its menu index and its page index. A tab change
 * goes through navigateTo, which sets the bar's selected item; the bar's listener then moves the
 * pager, and the pager's page callback logs analytics. onCreate picks the first tab, sets up
 * observers for MainViewModel's effects, badges and fragment result codes, and then routes any
 * deep link. handleDeepLink and onActivityResult share request code 851 and the same path into
 * Scan&Pay through navigateTo and handleSP.
 */
package no.prinelor.bella.feature.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.get
import androidx.core.view.iterator
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.databinding.ActivityMainBinding
import no.prinelor.bella.feature.auth.legacy.AuthStateManager
import no.prinelor.bella.feature.barcode.BarcodeBottomSheet
import no.prinelor.bella.feature.consent.ConsentDetailsActivity
import no.prinelor.bella.feature.coupon.CouponActivity
import no.prinelor.bella.feature.holiday.HolidayAnimationUseCase
import no.prinelor.bella.feature.holiday.HolidayGreetingBottomSheet
import no.prinelor.bella.feature.holiday.HolidayType
import no.prinelor.bella.feature.holiday.holidayAnimationUseCase
import no.prinelor.bella.feature.holiday.observeHolidayFall
import no.prinelor.bella.feature.holiday.observeHolidayMood
import no.prinelor.bella.feature.main.MainPage.Type
import no.prinelor.bella.feature.main.MainPage.Type.HOME
import no.prinelor.bella.feature.main.MainPage.Type.PROFILE
import no.prinelor.bella.feature.main.MainPage.Type.SCAN_AND_PAY
import no.prinelor.bella.feature.main.MainPage.Type.SHOPPING
import no.prinelor.bella.feature.main.welcome.WelcomeActivity
import no.prinelor.bella.feature.main.welcome.apprestriction.AppRestrictionActivity
import no.prinelor.bella.feature.payment.method.overview.PaymentMethodOverviewActivity
import no.prinelor.bella.feature.payment.method.vippsikasse.VippsIKasseUseCase
import no.prinelor.bella.feature.scanandpay.activation.SPOnboardingActivity
import no.prinelor.bella.feature.scanandpay.activation.SPPaymentMethodRequiredActivity
import no.prinelor.bella.feature.scanandpay.dialogs.RescanCodeDialog
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingActivity
import no.prinelor.bella.feature.scanandpay.welcome.SPWelcomeFragment
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.service.usecase.MazeConsentUseCase
import no.prinelor.bella.tools.extensions.observe
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.observeForFragmentResultCode
import no.prinelor.bella.tools.extensions.observeWithoutRepeatOnLifecycle
import no.prinelor.bella.tools.extensions.registerForActivityResult
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.view.dialog.TakeoverMessageBottomSheet
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.Serializable

class MainActivity : AppCompatActivity() {

    private val mainViewModel: MainViewModel by viewModel()
    private val holidayAnimationUseCase: HolidayAnimationUseCase by holidayAnimationUseCase()
    private val mazeConsentUseCase: MazeConsentUseCase by inject()
    private val authStateManager: AuthStateManager by inject()
    private val vippsIKasseUseCase: VippsIKasseUseCase by inject()

    /**
     * Inflating the binding also calls setContentView, so the first access (the with(binding)
     * block in onCreate) is what puts the layout on screen. NONE means the lazy is not
     * synchronized.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityMainBinding.inflate(layoutInflater).apply { setContentView(root) } }
    /**
     * The permission result is ignored; the launcher only exists to show the POST_NOTIFICATIONS
     * prompt.
     */
    private val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { }
    /**
     * Launched with SPOnboardingActivity when a Scan&Pay link arrives and Scan&Pay is off. A
     * RESULT_OK from onboarding moves on to SPPaymentMethodRequiredActivity.
     */
    private val activityResultLauncher =
        registerForActivityResult { result ->
            if (result.resultCode == RESULT_OK) {
                startActivity(Intent(this@MainActivity, SPPaymentMethodRequiredActivity::class.java))
            }
        }

    /**
     * Picks the menu item at the Type's ordinal, so menu order must match Type order. Setting
     * selectedItemId fires the item-selected listener, which changes the pager page.
     */
    fun navigateTo(activity: MainActivity, type: Type) = with(activity.binding.bottomNavigation)
    { selectedItemId = menu[type.ordinal].itemId }//The Set item ID is the button clicked

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackPushEvent()
        // The saved index is matched to a Type by ordinal; for example, 2 gives the Type with
        // ordinal 2. The -1 stored when no item was selected matches no Type and falls through to
        // the intent's tab extra. If both give nothing, the first tab is HOME.
        val initialPage: Type = savedInstanceState?.let { bundle -> bundle.getInt(CURRENT_FRAGMENT_TAG).let { index -> Type.values().firstOrNull { it.ordinal == index } } }
            ?: intent.getStringExtra(BELLA_TAB_TO_OPEN)?.let { Type.fromTag(it) }
            ?: HOME

        with(binding) {

            //region ViewPager2
            viewPager.apply {

                // Subscribing to ViewPager page selection events
                adapter = HomePagerAdapter(supportFragmentManager, lifecycle)
                // Keeps every page alive off screen: with N types, N-1 pages on either side are
                // retained. SPWelcomeFragment therefore stays in supportFragmentManager for
                // StartShoppingTrip.
                offscreenPageLimit = Type.values().size - 1
                // The page can only change through the bottom bar, which keeps the pager and the
                // bar's selection in step.
                isUserInputEnabled = false                 // Disable swiping

                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {

                        // The page position is read as a menu index. Its item id must match some
                        // Type's id, because first requires a match.
                        val selectedItemId = bottomNavigation.menu.getItem(position).itemId

                        // Only HOME, PROFILE and SHOPPING log an event; any other page logs
                        // nothing.
                        when (Type.values().first { it.id == selectedItemId }) {
                            HOME -> {
                                FirebaseAnalyticsService.logFirebaseEvent("discounts", null)
                                mainViewModel.trackEvent("discountsOpen")
                            }
                            PROFILE -> FirebaseAnalyticsService.logFirebaseEvent("profile", null)
                            SHOPPING -> FirebaseAnalyticsService.logFirebaseEvent("overview_opened", null)
                            else -> Unit
                        }
                    }
                })
            }
            //endregion

            //region Bottom Navigation View
            bottomNavigation.setOnItemSelectedListener(
                BottomNavigationItemListener(
                    bottomNavigation,
                    this@with,
                    this@MainActivity,
                )
            )
            // Runs after the listener is set, so selecting the first item also moves the pager to
            // that page.
            navigateTo(this@MainActivity, initialPage)
            //endregion

            //region Holiday Animation
            this@MainActivity.observeHolidayMood(
                holidayAnimationUseCase,
                moodAnimationView,
            )

            val fallAnimationUseCase = holidayAnimationUseCase.fallEvent

            this@MainActivity.observeHolidayFall(
                fallAnimationUseCase,
                fallAnimationView,
                emptyList(),
            )
            //endregion

            observe(mainViewModel.profileIcon) { icon ->
                with(bottomNavigation) {
                    // Show the profile icon without tint
                    itemIconTintList = null
                    // The tint is cleared for the whole bar, not only for this item.
                    menu.findItem(R.id.itemProfile).setIcon(icon)
                }
            }

            //region ViewEffect
            observeEvent(mainViewModel.viewEffect) { viewEffect ->
                when (viewEffect) {
                    is ShowGreeting -> {
                        // Only the XMAS greeting is logged; the sheet is shown for every holiday
                        // type.
                        when (viewEffect.type) {
                            HolidayType.XMAS -> FirebaseAnalyticsService.logFirebaseEvent("xmas_greeting_shown", null)
                            else -> Unit
                        }
                        // The sheet's button result comes back through the
                        // "HolidayGreetingBottomSheet" result-code observer below.
                        HolidayGreetingBottomSheet().apply { type = viewEffect.type }.replace(supportFragmentManager)
                    }

                    is OnRestrictAppUseEvent -> {
                        startActivity(
                            AppRestrictionActivity.newInstance(
                                this@MainActivity,
                                viewEffect.appStatusData.isAppVersionAboveMinimum,
                                viewEffect.appStatusData.isAppVersionAboveMinimumPriceCuts,
                                viewEffect.appStatusData.isMaintenance,
                                viewEffect.appStatusData.maintenanceInfo
                            )
                        )
                    }

                    is ShowOfflineScreenEvent -> {
                        // Shown with the show extension.
                        OfflineScreenDialog().show(supportFragmentManager)
                    }

                    is StartShoppingTrip -> {
                        // Uses the first attached SPWelcomeFragment so that the shopping result
                        // goes to that fragment's own launcher. If no such fragment is attached,
                        // nothing happens.
                        supportFragmentManager.fragments
                            .filterIsInstance<SPWelcomeFragment>()
                            .firstOrNull()
                            ?.apply {
                                shoppingLauncher.launch(Intent(requireContext(), SPShoppingActivity::class.java))
                            }

                    }

                    is ShowMazeTakeover -> {
                        val mazeTakeoverDialog = MazeTakeoverDialog()
                        // The TAG used here is the key the MazeTakeoverDialog result-code observer
                        // listens on.
                        mazeTakeoverDialog.show(supportFragmentManager, MazeTakeoverDialog.TAG)
                    }

                    // The effect is nullable; a null value does nothing.
                    null -> Unit
                }
            }
            //endregion

            //region Observables
            observe(mainViewModel.profileCardsBadge) { count -> showNotificationBadge(R.id.itemProfile, count) }
            // Badges are only drawn for visible items, as checked in showNotificationBadge.
            observe(mainViewModel.unseenOffersBadge) { count -> showNotificationBadge(R.id.itemHome, count) }
            // A null availability hides the Scan&Pay item, just like false does.
            observe(mainViewModel.isSPAvailable) { isSPAvailable -> bottomNavigation.menu.iterator().asSequence().find { item -> item.itemId == R.id.itemSp }?.isVisible = isSPAvailable == true }
            observeEvent(mainViewModel.takeoverMessagesStateFlow) { takeoverMessage ->
                TakeoverMessageBottomSheet().apply {
                    // Each takeover event opens a new sheet under the same tag.
                    msg = takeoverMessage
                }.show(supportFragmentManager, "TakeoverMessageBottomSheet")
            }
            //endregion

            //region ObserveResultCode
            observeForFragmentResultCode("HolidayGreetingBottomSheet") { code ->
                when (code) {

                    // The button's string resource id doubles as the result code, and it starts
                    // the CRAZY_DAYS snowfall.
                    R.string.crazy_days_campaign_bottomsheet_button_text -> lifecycleScope.launch {
                        holidayAnimationUseCase.handleSnowfall(HolidayType.CRAZY_DAYS)
                    }
                }
            }

            observeForFragmentResultCode(MazeTakeoverDialog.TAG) { code ->
                when (code) {
                    // For result code 8177, the consent is loaded in a coroutine tied to the
                    // activity. If none is found, nothing opens.
                    8177 -> {
                        lifecycleScope.launch {
                            // Same consent lookup and screen as the "/survey" deep link.
                            val consent: Consent? = mazeConsentUseCase.getMazeConsent()

                            if (consent != null) {
                                FirebaseAnalyticsService.logFirebaseEvent("maze_page_opened", null)
                                startActivity(ConsentDetailsActivity.getIntent(this@MainActivity, consent))
                            }
                        }
                    }
                }
            }

            observeForFragmentResultCode(RescanCodeDialog.TAG) { code ->
                when (code) {
                    1999437 -> {
                        // Switches to PROFILE first, so that tab is already showing when the
                        // coupon screen returns.
                        navigateTo(this@MainActivity, PROFILE)
                        // This reassigns the activity's own intent property, not just a local
                        // value.
                        intent = CouponActivity.newIntent(this@MainActivity, RescanCodeDialog.TAG)
                        // Request code 851 routes the result to the coupon branch of
                        // onActivityResult.
                        startActivityForResult(intent, 851)
                    }
                }
            }
            //endregion
            //region Lifecycle
            mainViewModel.doInitialChecksAndSetup()
            // May finish this activity at once if the user is not authorized.
            handleDeepLink(intent)
            // POST_NOTIFICATIONS is a runtime permission only from API 33. It is requested only
            // when it has not been granted and no rationale is due.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this@MainActivity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * Parses the link and sends it to a tab, a screen or a dialog. It is used on creation and for
     * each new intent.
     */
    private fun handleDeepLink(intent: Intent) {
        // Authorization is checked before the link is looked at, so any link opened while signed
        // out leads to the welcome flow instead.
        if (!authStateManager.isAuthorized()) {
            WelcomeActivity.startFresh(this@MainActivity)
            finish()
            return
        }

        // A missing or empty path ends the routing; the link is ignored.
        when (val uri = intent.data?.path?.takeIf { it.isNotEmpty() }) {
            null -> return
            // Scan&Pay link: the store id follows "skann_skann:" in the "link" query parameter
            else -> if (intent.data.toString().contains("skann_skann:", ignoreCase = true)) {
                // The check is made both on the whole data string and on the "link" parameter. For
                // example, link=x:skann_skann:1234 splits into ["x:", "1234"], and the store id is
                // "1234".
                intent.data?.getQueryParameter("link")
                    ?.takeIf { it.contains("skann_skann:") }
                    ?.split("skann_skann:")
                    ?.getOrNull(1)
                    ?.let {
                        // Waits for the availability value; a null value does nothing.
                        observeWithoutRepeatOnLifecycle(mainViewModel.isSPAvailable) { spAvailability: Boolean? ->
                            when (spAvailability) {
                                true -> {
                                    // User has enabled Scan&Pay
                                    navigateTo(this@MainActivity,  SCAN_AND_PAY)
                                    // Passes the store id to the view model after the Scan&Pay tab
                                    // is shown.
                                    mainViewModel.handleSP(it)
                                }
                                false -> {
                                    // User has not enabled scan&pay
                                    activityResultLauncher.launch(Intent(this@MainActivity, SPOnboardingActivity::class.java))
                                }
                                else -> { }
                            }
                        }
                    }

            } else when {
                // A data string that ends in "&link=https" opens the rescan dialog. Choosing its
                // option leads into the coupon flow through the RescanCodeDialog observer.
                intent.data.toString().endsWith("&link=https", ignoreCase = true) -> {
                    RescanCodeDialog().show(supportFragmentManager, RescanCodeDialog.TAG)
                }

                else -> {
                    // Only paths with exactly one underscore are routed. For example,
                    // "/kode_ABC123" gives type "/kode" and data "ABC123". Tab paths such as
                    // "/profil" need a suffix, like "/profil_x", to reach their branch.
                    val splitted = uri.split("_")
                    if (splitted.size == 2) {
                        // "/add_vipps" splits into "/add" and "vipps", so the full path is kept as
                        // its type.
                        val type = if (uri == "/add_vipps") uri else splitted[0]
                        // Slashes are removed from the data, so "/kode_ABC/" gives "ABC".
                        val data = splitted[1].replace("/", "")
                        when (type) {
                            "/kode", "/coupon" -> {
                                // The coupon result comes back to onActivityResult under code 851.
                                startActivityForResult(
                                    CouponActivity.newIntent(
                                        this, data
                                    ), 851)
                            }
                            "/add_vipps" ->
                                lifecycleScope.launch {
                                    // The null cast picks the Serializable overload of putExtra.
                                    // An activated user gets a null extra; others get true.
                                    if (vippsIKasseUseCase.isActivated())
                                        startActivity(
                                            Intent(
                                                this@MainActivity, PaymentMethodOverviewActivity::class.java
                                            ).putExtra("START_VIPPSIKASSE", null as Serializable?)
                                        )
                                    else
                                        startActivity(
                                            Intent(
                                                this@MainActivity, PaymentMethodOverviewActivity::class.java
                                            ).putExtra("START_VIPPSIKASSE", true)
                                        )
                                }
                            "/priskutt" -> {
                                // The text after the underscore is ignored for the tab links.
                                navigateTo(this@MainActivity, HOME)
                            }
                            "/handleturer" -> {
                                navigateTo(this@MainActivity, SHOPPING)
                            }
                            "/profil" -> {
                                navigateTo(this@MainActivity, PROFILE)
                            }
                            "/survey" -> {
                                lifecycleScope.launch {
                                    val consent: Consent? = mazeConsentUseCase.getMazeConsent()

                                    if (consent != null) {
                                        FirebaseAnalyticsService.logFirebaseEvent("maze_page_opened", null)
                                        startActivity(ConsentDetailsActivity.getIntent(this@MainActivity, consent))
                                    }
                                }

                            }
                            "/barcode" -> {
                                // Opens the barcode sheet over whatever tab is showing.
                                BarcodeBottomSheet().show(supportFragmentManager)
                            }
                            "/skann" -> {
                                // Same availability check as the Scan&Pay link, but no store is
                                // passed to the view model.
                                observeWithoutRepeatOnLifecycle(mainViewModel.isSPAvailable) { spAvailability: Boolean? ->
                                    when (spAvailability) {
                                        true -> {
                                            // User has enabled Scan&Pay
                                            navigateTo(this@MainActivity,  SCAN_AND_PAY)
                                        }
                                        false -> {
                                            // User has not enabled scan&pay
                                            activityResultLauncher.launch(Intent(this@MainActivity, SPOnboardingActivity::class.java))
                                        }
                                        else -> { }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only request code 851, used by the coupon screen in both the deep link and the rescan flow,
     * is handled. Results that are not OK change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            851 -> {
                if (resultCode == RESULT_OK) {
                    // A missing extra makes couponType null, which leads to HOME.
                    val couponType = data?.getStringExtra("COUPON_CODE")

                    // A code containing "skann" carries the store id after it: open Scan&Pay for that store
                    couponType?.split("skann")?.getOrNull(1)?.takeIf { it.isNotEmpty() }?.let { storeId ->
                        navigateTo(this@MainActivity, SCAN_AND_PAY)
                        mainViewModel.handleSP(storeId)
                        // The return skips the fallback navigation below.
                        return
                    }
                    // Any other code lands on HOME.
                    navigateTo(this@MainActivity, if (couponType == "skann") SCAN_AND_PAY else HOME)
                }
            }
        }
    }

    /**
     * Works from the delivered intent; this method does not replace the activity's intent. The tab
     * extra is applied before the link is routed, so a link's own navigation wins.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Type.fromTag is given the tag exactly as it was put in by newIntent.
        intent.getStringExtra(BELLA_TAB_TO_OPEN)?.let { tag -> navigateTo(this, Type.fromTag(tag)) }
        handleDeepLink(intent)
    }

    override fun onResume() {
        super.onResume()
        // Hands the resume event on to the view model.
        mainViewModel.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the selected item's menu index, not its id, because onCreate maps that index back
        // to a Type by ordinal.
        val type = binding.bottomNavigation.selectedItemId

        val index = with(binding.bottomNavigation) {
            (0 until menu.size()).find { menu.getItem(it).itemId == type } ?: -1
        }

        // -1 is stored when no menu item has the selected id; on restore it matches no Type.
        outState.putInt(CURRENT_FRAGMENT_TAG, index)
    }

    /**
     * Runs first in onCreate and reads the launch intent's flag; a missing flag counts as false.
     */
    private fun trackPushEvent() {
        // The flag is read with false as its default.
        val isFromFirebaseMessaging = intent.getBooleanExtra("intentFromNotification", false)
        if (isFromFirebaseMessaging) {
            mainViewModel.trackEvent("pushOpen")
        }
    }

    /**
     * Items that are hidden are left exactly as they are, including any badge they already have. A
     * count above zero shows that number on a red badge. Zero or less removes the badge.
     */
    fun showNotificationBadge(itemId: Int, count: Int) {
        val item = binding.bottomNavigation.menu.children.find { it.itemId == itemId }
        if (item?.isVisible == true) {
            if (count > 0) {
                binding.bottomNavigation.getOrCreateBadge(itemId).apply {
                    isVisible = true
                    number = count
                    backgroundColor = ContextCompat.getColor(baseContext, R.color.colorRed)
                }
            } else {
                binding.bottomNavigation.removeBadge(itemId)
            }
        }
    }

    /**
     * The keys are shared by newIntent, onCreate, onNewIntent and onSaveInstanceState.
     */
    companion object {
        private const val BELLA_TAB_TO_OPEN = "bellaTabToOpen"
        private const val CURRENT_FRAGMENT_TAG = "CurrentFragmentTag"

        /**
         * CLEAR_TASK with NEW_TASK empties the current task, so this activity starts as its new
         * root. The optional tab tag is read back in onCreate or onNewIntent.
         */
        fun newIntent(context: Context, bellaTabToOpen: String? = null) =
            Intent(context, MainActivity::class.java).apply {
                // Without a tab, no extra is added, and the first tab comes from saved state or
                // falls back to HOME.
                bellaTabToOpen?.let { tab -> putExtra(BELLA_TAB_TO_OPEN, tab) }
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
    }
}
