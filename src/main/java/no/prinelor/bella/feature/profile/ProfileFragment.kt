/*
 * Shows the profile page as a Compose list and turns taps on its items into navigation to
 * activities, bottom sheets and dialogs. ProfileFragment sends every tap and every resume to
 * ProfileViewModel as view events, then reacts to the view model's one-off effects, such as
 * opening a link, showing an error or going back to the welcome screen. Choices made in dialogs
 * and bottom sheets come back through child-fragment result observers and are routed by result
 * code or by the tapped button's text. Arguments can arrive before or after the view exists, so
 * initByArguments runs from onViewCreated and again from setArguments once a view is present.
 * ProfileScreen draws the items with pull-to-refresh and scrolls back to the top when
 * scrollToTopFlow emits.
 */
package no.prinelor.bella.feature.profile

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import no.prinelor.bella.tools.emptyEvent
import id.aera.sdk.core.SdkImplementation
import java.io.Serializable
import kotlinx.coroutines.flow.MutableStateFlow
import no.rema.bella.R
import no.prinelor.bella.data.model.Store
import no.prinelor.bella.data.model.TypeOfError
import no.prinelor.bella.feature.barcode.BarcodeBottomSheet
import no.prinelor.bella.feature.consent.ConsentsListActivity
import no.prinelor.bella.feature.coupon.CouponActivity
import no.prinelor.bella.feature.holiday.HolidayType
import no.prinelor.bella.feature.holiday.settings.HolidaySettingsActivity
import no.prinelor.bella.feature.main.MainPage
import no.prinelor.bella.feature.main.welcome.WelcomeActivity
import no.prinelor.bella.feature.payment.method.AddPaymentMethod
import no.prinelor.bella.feature.payment.method.AddPaymentMethodBottomSheet
import no.prinelor.bella.feature.payment.method.card.add.credit.AddCreditCardActivity
import no.prinelor.bella.feature.payment.method.card.add.credit.EnsureNoBankAxeptBottomSheet
import no.prinelor.bella.feature.payment.method.card.add.debit.EnsureBankAxeptBottomSheet
import no.prinelor.bella.feature.payment.method.card.details.CardDetailsActivity
import no.prinelor.bella.feature.payment.method.googlepay.GooglePayPaymentActivity
import no.prinelor.bella.feature.payment.method.overview.PaymentMethodOverviewActivity
import no.prinelor.bella.feature.payment.method.vippsikasse.AddVippsIKasseBottomSheet
import no.prinelor.bella.feature.profile.ProfileItem.LargeAction
import no.prinelor.bella.feature.profile.ProfileItem.SmallAction
import no.prinelor.bella.feature.profile.deleteuser.EnsureDeleteUserActivity
import no.prinelor.bella.feature.profile.lab.LabActivity
import no.prinelor.bella.feature.scanandpay.aera.wallet.SPWalletActivity
import no.prinelor.bella.feature.store.StoreEntryPointActivity
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.service.usecase.AddBarcodeToWalletUseCase
import no.prinelor.bella.tools.extensions.setEvent
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.observeForChildFragmentResultCode
import no.prinelor.bella.tools.extensions.openLink
import no.prinelor.bella.tools.extensions.openPlayListening
import no.prinelor.bella.tools.extensions.registerForActivityResult
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.modal.MsgBottomSheet
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.view.dialog.BlockingProgressDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import no.prinelor.bella.tools.extensions.observeForMsgResult
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.StateFlow
import no.prinelor.bella.feature.banner.Banners
import no.prinelor.bella.tools.Event

class ProfileFragment : Fragment(), MainPage {

    /**
     * Identifies this page to the MainPage host as the profile page.
     */
    override fun getType(): MainPage.Type = MainPage.Type.PROFILE

    private val firebaseConfigService: FirebaseConfigService by inject()

    private val addBarcodeToWalletUseCase: AddBarcodeToWalletUseCase by inject()

    val viewModel: ProfileViewModel by viewModel()

    /**
     * Starts with an empty event; scrollToTop replaces it so ProfileScreen sees a new value and
     * scrolls.
     */
    val scrollToTopFlow = MutableStateFlow(emptyEvent<Unit>())

    /**
     * Handles results from activities started through this launcher (lab, store entry point,
     * delete-user confirmation); only result codes 505 and 900 do anything, and any other code is
     * ignored.
     */
    val activityForResultLauncher = this.registerForActivityResult {
        when (it.resultCode) {
            505 -> {
                // The blocking dialog stays up while the view model deletes the user;
                // ShowUserDeletionError later finds it by tag and dismisses it.
                BlockingProgressDialog().show(childFragmentManager)
                viewModel.onViewEvent(ProfileViewEvent.DeleteUser)
            }

            900 -> {
                // Reads a TypeOfError extra from the returned intent; a missing intent, missing
                // extras or a value of another type all give null.
                val typeOfError = it.data?.extras?.let { extras ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // The typed getSerializable overload exists only from API 33; older
                        // devices use the untyped call plus a checked cast.
                        extras.getSerializable("typeOfError", TypeOfError::class.java)
                    } else {
                        extras.getSerializable("typeOfError") as? TypeOfError
                    }
                }
                // When no error could be read, no dialog is shown.
                typeOfError?.let { error ->
                    MsgDialog.newErrorInstance(error).replace(childFragmentManager)
                }

            }
        }
    }

    fun initByArguments() {
        arguments?.let { args ->

            if (args.containsKey("expiredCardIds")) {
                // Opens card details only when the list holds exactly one id: ["a"] opens card
                // "a", while [] or ["a","b"] give null and nothing happens. Because the key is
                // present, the add-card branch is skipped in either case.
                val cardsIds = args.getStringArrayList("expiredCardIds")?.singleOrNull()
                cardsIds?.let {
                    val intent = Intent(requireContext(), CardDetailsActivity::class.java).putExtra(
                        "cardId", it
                    )
                    startActivity(intent)
                }
            } else if (args.getBoolean("EXTRA_INTENT_ADD_CARD", false)) {
                // The sheet gets the flag's value as it is at this moment; later changes to the
                // view model flag are not pushed to this sheet.
                AddPaymentMethodBottomSheet().apply {
                    this.vippsIKasseActivated = viewModel.vippsIKasseActivated.value
                }.show(parentFragmentManager)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return setThemedContent {
            // Every tap is first sent to the view model as OnItemClick, then handled here; some
            // items, such as SHOPPING_FEEDBACK, depend only on what the view model does with that
            // event.
            ProfileScreen(viewModel, scrollToTopFlow) { profileItem ->
                viewModel.onViewEvent(ProfileViewEvent.OnItemClick(profileItem))

                when (profileItem) {
                    is ProfileItem.AddBarcodeToWallet -> {
                        val activity = requireActivity()
                        // The pass payload comes from the tapped item itself, and the host
                        // activity is passed in together with request code 900.
                        addBarcodeToWalletUseCase.client.savePassesJwt(
                            profileItem.loyaltyCardPayload, activity, 900
                        )
                    }

                    is ProfileItem.AppVersion -> {
                        // The app-version row opens the same lab screen as the LAB action, through
                        // the same result launcher.
                        activityForResultLauncher.launch(
                            Intent(requireContext(), LabActivity::class.java)
                        )
                    }

                    is ProfileItem.Barcode -> {
                        BarcodeBottomSheet().show(childFragmentManager)
                    }

                    is ProfileItem.Divider -> {

                    }

                    is ProfileItem.LargeAction -> {
                        when (profileItem.type) {
                            LargeAction.Type.CASH_REGISTER_PAYMENT_METHOD -> {
                                // Casting null to Serializable? picks one putExtra overload; a
                                // bare null would be ambiguous. The key is added with a null
                                // value.
                                startActivity(
                                    Intent(
                                        requireContext(), PaymentMethodOverviewActivity::class.java
                                    ).putExtra(
                                        "START_VIPPSIKASSE", null as Serializable?
                                    )
                                )
                            }

                            // Acts only when the payload is a HolidayType; any other payload
                            // leaves the tap with no effect here.
                            LargeAction.Type.HOLIDAY_SETTINGS -> {
                                (profileItem.payload as? HolidayType)?.let { type ->
                                    val intent =
                                        HolidaySettingsActivity.getIntent(type, requireContext())
                                    startActivity(intent)
                                }
                            }

                            LargeAction.Type.ADD_COUPON -> {
                                // Started on the host activity with request code 851, so its
                                // result goes to the activity's onActivityResult and not to this
                                // fragment's launcher.
                                requireActivity().startActivityForResult(
                                    CouponActivity.newIntent(requireContext(), null),
                                    851
                                )
                            }

                            LargeAction.Type.SP_PAYMENT_METHOD -> {
                                startActivity(SPWalletActivity.newIntent(requireContext()))
                            }

                            LargeAction.Type.FAV_STORE -> {
                                // If the payload is not a Store, id is null and the extra is still
                                // put, with a null value.
                                val id = (profileItem.payload as? Store)?.id
                                Intent(
                                    requireContext(), StoreEntryPointActivity::class.java
                                ).putExtra("FAV_STORE_ID_KEY", id)
                                    .also {
                                        // Goes through the launcher, so a 505 or 900 result from
                                        // the store screen is handled like any other result.
                                        activityForResultLauncher.launch(it)
                                    }
                            }
                        }
                    }

                    is ProfileItem.SmallAction -> {
                        when (profileItem.type) {
                            SmallAction.Type.TERMS -> {
                                startActivity(
                                    Intent(
                                        requireContext(), ConsentsListActivity::class.java
                                    )
                                )
                            }

                            // Neither button has a handler here; the chosen button's text is
                            // matched in observeForMsgResult, where "chat" and "questions and
                            // answers" open their links.
                            SmallAction.Type.SUPPORT -> {
                                val title =
                                    getString(R.string.support_type_selection_title)
                                val text = getString(
                                    R.string.support_type_selection_subtitle
                                )
                                val buttonPrimary =
                                    MsgBottomSheet.Button(
                                        getString(R.string.chat)
                                    )
                                val buttonSecondary =
                                    MsgBottomSheet.Button(
                                        getString(R.string.questions_and_answers),
                                        type = MsgBottomSheet.Button.Type.OUTLINED
                                    )
                                val fragment = MsgBottomSheet.newInstance(
                                    title, text, buttonPrimary, buttonSecondary
                                )

                                fragment.replace(childFragmentManager)
                            }

                            SmallAction.Type.SURVEY -> {
                                val surveyFeedbackLink =
                                    "https://forms.office.com/Pages/ResponsePage.aspx?id=FORM_ID_PLACEHOLDER"
                                openLink(requireContext(), surveyFeedbackLink)
                            }

                            SmallAction.Type.SHOPPING_FEEDBACK -> {
                                // The view model fetches the feedback link for the last trip
                                // (ShoppingFeedbackLinkReady).
                            }

                            SmallAction.Type.LAB -> {
                                activityForResultLauncher.launch(
                                    Intent(requireContext(), LabActivity::class.java)
                                )
                            }

                            // The positive button uses the same string as the title, and that text
                            // is what observeForMsgResult checks to start logout; the cancel text
                            // matches no branch, so it only closes the dialog.
                            SmallAction.Type.LOG_OUT -> {
                                val title = getString(R.string.profile_log_out)
                                val text = getString(R.string.profile_log_out_description)
                                val buttonPositive = MsgDialog.Button(getString(R.string.profile_log_out))
                                val buttonNegative = MsgDialog.Button(getString(R.string.cancel))
                                MsgDialog.newInstance(
                                    title, text, buttonPositive, buttonNegative
                                ).replace(childFragmentManager)
                            }

                            // The confirmation screen confirms deletion by returning result code
                            // 505, which the launcher turns into the DeleteUser event.
                            SmallAction.Type.DELETE_USER -> {
                                    activityForResultLauncher.launch(
                                        Intent(
                                            requireContext(), EnsureDeleteUserActivity::class.java
                                        )
                                    )
                            }

                        }
                    }

                    is ProfileItem.SwitchAction -> {

                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the profile each time the page comes back, including after returning from any
        // activity opened from it.
        viewModel.onViewEvent(ProfileViewEvent.Update)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // View-model effects are one-off events, so each one is acted on once, for example opening
        // a link once rather than on every recreation.
        observeEvent(viewModel.viewEffect) {
            when (it) {
                is ProfileViewEffect.ShoppingFeedbackLinkReady -> {
                    openLink(requireContext(), it.link)
                }

                is ProfileViewEffect.ShowUserDeletionError -> {
                    (childFragmentManager.findFragmentByTag(BlockingProgressDialog.TAG) as? DialogFragment)?.dismiss()
                    // The progress dialog shown before DeleteUser is dismissed first; if no
                    // fragment has that tag, the cast gives null and nothing is dismissed.
                    MsgDialog.newErrorInstance().show(childFragmentManager)
                }

                is ProfileViewEffect.ShowPushSetting -> {
                    // The positive button's text is handled in observeForMsgResult, where it opens
                    // the system notification settings for this app.
                    val title = getString(R.string.push_settings_title)
                    val text = getString(R.string.push_settings_message)
                    val btn1 = MsgDialog.Button(getString(R.string.push_notification_positive_button))
                    val btn2 =
                        MsgDialog.Button(getString(R.string.push_notification_negative_button))
                    MsgDialog.newInstance(
                        title, text, btn1, btn2
                    ).replace(childFragmentManager)
                }

                ProfileViewEffect.ShowLogin -> {
                    // Removes the SDK's state for this activity before restarting at the welcome
                    // screen.
                    SdkImplementation(requireActivity()).deleteSdk()
                    WelcomeActivity.startFresh(requireActivity())
                }
            }
        }

        // The sheet reports its choice as an AddPaymentMethod ordinal. A code equal to a
        // constant's ordinal selects that constant, and any other code, such as -1, gives null and
        // does nothing.
        observeForChildFragmentResultCode(AddPaymentMethodBottomSheet.TAG) { resultCode ->
            when (AddPaymentMethod.values().firstOrNull { it.ordinal == resultCode }) {
                AddPaymentMethod.CREDIT -> {
                    EnsureNoBankAxeptBottomSheet().show(childFragmentManager)
                }

                AddPaymentMethod.DEBIT -> {
                    EnsureBankAxeptBottomSheet().show(childFragmentManager)
                }

                AddPaymentMethod.GOOGLE_PAY -> {
                    startActivity(
                        Intent(
                            requireContext(), GooglePayPaymentActivity::class.java
                        )
                    )
                }

                AddPaymentMethod.VIPPS_I_KASSE -> {
                    AddVippsIKasseBottomSheet().show(childFragmentManager)
                }

                null -> {}
            }
        }

        // The credit-card confirmation sheet can send the user on to the debit flow or go ahead
        // with adding a credit card; every other result code is ignored.
        observeForChildFragmentResultCode(EnsureNoBankAxeptBottomSheet.TAG) { resultCode ->
            when (AddPaymentMethod.values().firstOrNull { it.ordinal == resultCode }) {
                AddPaymentMethod.DEBIT -> {
                    EnsureBankAxeptBottomSheet().show(childFragmentManager)
                }

                AddPaymentMethod.CREDIT -> {
                    startActivity(
                        Intent(
                            requireContext(), AddCreditCardActivity::class.java
                        )
                    )
                }

                else -> {}
            }
        }

        // Dialog results are routed by the tapped button's text, read again from resources each
        // time, so two dialogs whose buttons share a label run the same branch.
        observeForMsgResult { _, btnText ->
            when (btnText) {
                getString(R.string.chat) -> {
                    openLink(
                        requireContext(), firebaseConfigService.getString("support_chat_url")
                    )
                }

                getString(R.string.questions_and_answers) -> {
                    openLink(
                        requireContext(), "https://www.shop.example/kundeservice/ofte-stilte-sporsmal"
                    )
                }

                // Shows a blocking dialog while the view model logs out.
                getString(R.string.profile_log_out) -> {
                    BlockingProgressDialog().show(childFragmentManager)
                    viewModel.onViewEvent(ProfileViewEvent.Logout)
                }

                getString(R.string.push_notification_positive_button) -> {
                    val context = requireContext()
                    val intent = Intent()
                    // From API 26 the package is passed with the platform's EXTRA_APP_PACKAGE key;
                    // older devices get the package and uid under plain string keys.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        intent.putExtra(
                            Settings.EXTRA_APP_PACKAGE, context.packageName
                        )
                    } else {
                        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        intent.putExtra("app_package", context.packageName)
                        intent.putExtra("app_uid", context.applicationInfo.uid)
                    }

                    startActivity(intent)
                }

                getString(R.string.vipps_not_installed_dialog_button) -> {
                    val context = requireContext()
                    // The package name comes from resources and is passed to openPlayListening.
                    val vippPackageName = getString(R.string.vipps_package_name)
                    openPlayListening(context, vippPackageName)
                }
            }
        }

        // Runs after the result observers are registered, so a payment sheet opened from the
        // arguments has its result handled.
        initByArguments()
    }

    override fun scrollToTop() {
        // Puts a new event into the flow, which restarts the LaunchedEffect in ProfileScreen.
        scrollToTopFlow.setEvent(Unit)
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)

        // Before the view exists, onViewCreated will call initByArguments, so handling the
        // arguments here too would run it twice.
        view ?: return
        initByArguments()
    }

    companion object
}

@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel,
    scrollToTopFlow: StateFlow<Event<Unit>>,
    onItemClick: (ProfileItem) -> Unit
) {
    // Kept across recompositions, so the scroll position survives list updates.
    val listState = rememberLazyListState()
    // The LaunchedEffect below also runs on first composition with the initial empty event, which
    // scrolls to index 0 when the list is already at the top.
    val scrollToTop by scrollToTopFlow.collectAsState()
    // Each new scroll-to-top event restarts the effect and scrolls the list back up
    LaunchedEffect(scrollToTop) {
        listState.animateScrollToItem(index = 0)
    }
    // The same isUpdating value drives both the pull state and the indicator, so the spinner stays
    // visible until the view model clears it.
    val isUpdating by viewModel.isUpdating.collectAsState()
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isUpdating,
        onRefresh = { viewModel.onViewEvent(ProfileViewEvent.Update) }
    )
    // A new list from the view model recomposes the LazyColumn.
    val listItems by viewModel.items.collectAsState()

    Column {
        // Banners sit above the list and are not part of the pull-to-refresh area.
        Banners(mainPage = MainPage.Type.PROFILE)
        // weight(1f) gives the list all the height left after the banners.
        Box(Modifier.weight(1f).pullRefresh(pullRefreshState)) {
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(0.dp),
            ) {
                // Keys must be unique in the list, because Compose rejects duplicate keys; stable
                // ids also let animateItemPlacement move rows instead of redrawing them.
                items(listItems, key = { it.id }) { item ->
                    Box(Modifier.animateItemPlacement()) {
                        ProfileItem(item, onItemClick)
                    }
                }
            }
            // Drawn after the LazyColumn inside the Box, so it sits on top of the list at the top
            // centre.
            PullRefreshIndicator(
                refreshing = isUpdating,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}
