/*
 * Runs an OAuth authorization-code login in a Custom Tab, takes the result back through
 * onNewIntent and passes the code to the view model, whose steps are drawn by a Compose screen.
 * onCreate sets up that screen and the observers, then on a fresh start makes a random state value
 * and opens the login URL. onSaveInstanceState keeps the state value so that a later onNewIntent
 * can still compare it after the activity is recreated. onNewIntent sorts the returned URI into a
 * redirect, a code, a cancellation or an error. View effects and the answers from the message
 * sheets decide whether the activity finishes, shows another sheet or connects accounts.
 */
package no.prinelor.bella.feature.payment.method.card.add.debit

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import no.prinelor.bella.ui.view.dialog.observeBlocking
import androidx.lifecycle.lifecycleScope
import no.prinelor.bella.tools.extensions.observeForMsgResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.UUID
import kotlin.time.Duration.Companion.seconds
import no.rema.bella.R
import no.prinelor.bella.feature.payment.method.card.add.debit.steps.SharedAccountInfoActivity
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.registerForActivityResultCode
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.tools.extensions.takeIfNotBlank
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.bridging.modal.MsgBottomSheet
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import no.prinelor.bella.feature.payment.method.card.add.debit.steps.VippsAccountsBusyStep
import no.prinelor.bella.feature.payment.method.card.add.debit.steps.VippsAccountsSelectorStep
import no.prinelor.bella.feature.payment.method.card.add.debit.steps.VippsAllAccountsConnectedStep
import no.prinelor.bella.feature.payment.method.card.add.debit.steps.VippsNoAccountsFoundStep
import no.prinelor.bella.ui.compose.theme.LocalColors

class VippsAccountsActivity : AppCompatActivity() {

    /**
     * Set by vipsCancellationListener after a cancelled result and cancelled at the start of
     * onNewIntent. It stays null until the first cancelled result.
     */
    private var scheduledFinishActivityJob: Job? = null

    /**
     * Sent as the OAuth state parameter. A returned code is accepted only when the returned state
     * equals this value.
     */
    private var oauthState: String? = null

    private val vippsCommunicationUseCase: VippsCommunicationUseCase by inject()
    val viewModel: VippsAccountsViewModel by viewModel()

    // Finishes shortly after a cancelled result, unless onNewIntent cancels the job first.
    private val vipsCancellationListener = registerForActivityResultCode { resultCode ->
        if (resultCode == RESULT_CANCELED) scheduledFinishActivityJob = lifecycleScope.launch {
            // Because delay suspends, cancelling the job during this second stops finish() from
            // running.
            delay(1.seconds)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first callback opens the external app. The second shows the sheet that explains a
        // missing account.
        setThemedContent {
            VippsAccountsActivityContent(viewModel, {
                // getLaunchIntentForPackage returns null when the package has no launch intent, so
                // ?.apply then launches nothing.
                packageManager.getLaunchIntentForPackage(getString(R.string.vipps_package_name))?.apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(this)
                }
            }, {
                MsgBottomSheet.newInstance(title = getString(R.string.missing_account_bottomsheet_title),
                    text = getString(R.string.missing_account_bottomsheet_text),
                    topButton = MsgBottomSheet.Button(getString(android.R.string.ok)),
                    bottomButton = MsgBottomSheet.Button(getString(R.string.missing_account_add_account),
                        type = MsgBottomSheet.Button.Type.OUTLINED)).show(supportFragmentManager)
            })
        }
        observeBlocking(viewModel.isConnectingAccounts, supportFragmentManager)

        // Results are matched by comparing the title and the button text with the same string
        // resources used when the sheets were built. Title branches are checked first. The last
        // branch matches only on button text.
        observeForMsgResult { title, button ->
            when {
                title == getString(R.string.vipps_mismatching_phone_number_dialog_header) -> finish()
                title == getString(R.string.error_title) -> finish()
                title == getString(R.string.vipps_shared_accounts_bottom_sheet_title) -> {
                    when (button) {
                        getString(R.string.yes) -> startActivity(Intent(this, SharedAccountInfoActivity::class.java))

                        // Choosing no on the shared-accounts sheet goes on with connecting the
                        // selected accounts and passes true.
                        getString(R.string.no) -> viewModel.connectSelectedAccounts(true)
                    }
                }

                // Only the missing-account sheet offers this button. Its OK button matches no
                // branch, so it only closes the sheet.
                button == getString(R.string.missing_account_add_account) -> {
                    packageManager.getLaunchIntentForPackage(getString(R.string.vipps_package_name))?.apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(this)
                    }
                }
            }
        }
        // Each effect either ends the flow or shows a sheet. The answer from that sheet comes back
        // through observeForMsgResult above.
        observeEvent(viewModel.viewEffect) { viewEffect ->
            when (viewEffect) {
                VippsAccountsViewEffect.ConnectedAccounts -> {
                    // RESULT_OK tells the starting activity that accounts were connected.
                    setResult(RESULT_OK)
                    finish()
                }

                VippsAccountsViewEffect.InformAboutSharedAccounts -> {
                    // The top button is no and the outlined bottom button is yes. The answer is
                    // handled in observeForMsgResult.
                    MsgBottomSheet.newInstance(title = getString(R.string.vipps_shared_accounts_bottom_sheet_title),
                        text = getString(R.string.vipps_shared_accounts_bottom_sheet_description),
                        topButton = MsgBottomSheet.Button(getString(R.string.no)),
                        bottomButton = MsgBottomSheet.Button(getString(R.string.yes),
                            type = MsgBottomSheet.Button.Type.OUTLINED)).show(supportFragmentManager)
                }

                VippsAccountsViewEffect.PhoneMismatchError -> {
                    MsgBottomSheet.newInstance(title = getString(R.string.vipps_mismatching_phone_number_dialog_header),
                        text = getString(R.string.vipps_mismatching_phone_number_dialog_message),
                        topButton = MsgBottomSheet.Button(getString(R.string.ok)),
                        image = MsgBottomSheet.Image(R.drawable.image_vipps_not_matching_numbers,
                            getString(R.string.contentdesc_vipps_missmatch))).show(supportFragmentManager)
                }

                VippsAccountsViewEffect.UnknownError -> {
                    MsgDialog.newErrorInstance().show(supportFragmentManager)
                }
            }
        }

        // The state is restored before the null check, so a recreated activity keeps the state of
        // the login already under way and does not open the login again.
        oauthState = savedInstanceState?.getString(KEY_OAUTH_STATE)
        if (savedInstanceState == null) {
            // A fresh random UUID is made on each first creation and is sent as the state
            // parameter below.
            val state = UUID.randomUUID().toString()
            oauthState = state
            val tabIntent = CustomTabsIntent.Builder().build()
            // response_type=code asks for an authorization code. The state parameter carries the
            // UUID. onNewIntent later reads code, state, error_description or resume_uri from the
            // returned URI.
            val uri = Uri.parse(vippsCommunicationUseCase.context.getString(R.string.vipps_login_url))
                .buildUpon()
                .appendQueryParameter("client_id", vippsCommunicationUseCase.context.getString(R.string.vipps_client_id))
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("scope", "openid phoneNumber accountNumbers api_version_2")
                .appendQueryParameter("state", state)
                .appendQueryParameter("redirect_uri", "ae://vipps/verify")
                .appendQueryParameter("requested_flow", "app_to_app")
                .appendQueryParameter("app_callback_uri", "ae://vipps/verify")
                .build()
            tabIntent.intent.data = uri
            // Launching through the result listener, rather than startActivity, lets a cancelled
            // result from the tab schedule the delayed finish.
            vipsCancellationListener.launch(tabIntent.intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Without this, a recreated activity would hold a null state, and every returned code
        // would fall into the error branch.
        outState.putString(KEY_OAUTH_STATE, oauthState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Cancelled first so that a pending finish from an earlier cancelled result does not close
        // the activity while this intent is handled.
        scheduledFinishActivityJob?.cancel()
        val redirectIntent = intent.data?.getQueryParameter("resume_uri")
            ?.let { Uri.parse(it) }
            ?.takeIf { it.scheme.equals("https", ignoreCase = true) }
            ?.let { uri -> CustomTabsIntent.Builder().build().intent.apply { data = uri } }
        val returnedState = intent.data?.getQueryParameter("state")
        // The null check stops a missing returned state from matching a missing stored state.
        val stateMatches = oauthState != null && returnedState == oauthState
        // A redirect takes priority over a code. A code needs a non-blank value and a matching
        // state. Otherwise the error branch runs, for example when a code comes back with the
        // wrong state.
        val response = when {
            redirectIntent != null -> VippsAppResponse.Redirect(redirectIntent)
            intent.data?.getQueryParameter("code")?.takeIfNotBlank() != null && stateMatches -> {
                // The assertion holds because the branch condition has already checked that the
                // code is non-blank.
                val code = intent.data?.getQueryParameter("code")!!
                VippsAppResponse.CodeFetched(code)
            }

            else -> {
                val message = intent.data?.getQueryParameter("error_description")?.takeIfNotBlank()
                    ?: vippsCommunicationUseCase.context.getString(R.string.error_generic)
                // Any message that contains "cancel" in any case, such as "User Cancelled",
                // finishes quietly instead of showing an error dialog.
                if (message.contains("cancel", true)) VippsAppResponse.Cancelled
                else VippsAppResponse.Error(message)
            }
        }
        when (response) {
            VippsAppResponse.Cancelled -> {
                finish()
            }

            is VippsAppResponse.CodeFetched -> {
                val code = response.code
                // From here the view model carries the flow on, through its step and viewEffect
                // streams.
                viewModel.onVippsCodeFetched(code)
            }

            is VippsAppResponse.Redirect -> vipsCancellationListener.launch(response.intent)

            is VippsAppResponse.Error -> MsgDialog.newErrorInstance().show(supportFragmentManager)
        }
    }

    companion object {
        /**
         * Bundle key under which the OAuth state value is saved and restored across recreation.
         */
        private const val KEY_OAUTH_STATE = "oauth_state"
    }
}

/**
 * Draws one screen for each VippsAccountsStep. The two lambdas come from the activity, so the step
 * screens can open the external app or show the missing-account sheet without holding a reference
 * to the activity.
 */
@Composable
internal fun VippsAccountsActivityContent(
    viewModel: VippsAccountsViewModel,
    runVippsApp: () -> Unit,
    reportMissingAccount: () -> Unit,
) {

    // Each new step emitted by the view model recomposes this screen and becomes the animation
    // target below.
    val currentStep by viewModel.step.collectAsState()

    // The transition runs only when the new step differs from the old by equals. Data-class steps
    // with the same values cause no animation.
    AnimatedContent(
        label = "vipps account step screen",
        targetState = currentStep,
        modifier = Modifier.background(LocalColors.current.backgroundSurface, RectangleShape),
    ) { step ->
        when (step) {
            is VippsAccountsStep.Busy -> {
                // Only the isFetchingAccounts flag reaches the busy screen.
                VippsAccountsBusyStep(isFetchingAccounts = step.isFetchingAccounts)
            }

            is VippsAccountsStep.SelectAccounts -> {
                // The view model is passed as the callbacks object, so selection events from this
                // step go to it.
                VippsAccountsSelectorStep(
                    accounts = step.vippsAccounts,
                    viewModel = viewModel,
                    reportMissingAccount = reportMissingAccount,
                )
            }

            // Both empty outcomes offer only a way to open the Vipps app.
            VippsAccountsStep.NoAccountsInVipps -> {
                VippsNoAccountsFoundStep(runVippsApp)
            }

            VippsAccountsStep.AllAccountsAlreadyAdded -> {
                VippsAllAccountsConnectedStep(runVippsApp)
            }
        }
    }

}
