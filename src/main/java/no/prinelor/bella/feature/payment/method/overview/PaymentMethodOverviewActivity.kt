/*
 * Shows the user's payment methods and routes each add, open or remove action to the right bottom
 * sheet or activity. Bottom sheets report back through fragment result codes observed in onCreate,
 * and these handlers chain into one another: the add-method sheet leads to the credit or debit
 * confirmation sheets, which then start the card or account activities. The Vipps i kasse flow
 * activates through the use case, starts VippsIKasseActivity with a request code, and handles its
 * result codes in onActivityResult. A confirmed removal comes back through observeForMsgResult and
 * calls deactivate, while onResume refreshes the view model each time the screen returns to the
 * front.
 */
package no.prinelor.bella.feature.payment.method.overview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.ExperimentalMaterialApi
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.io.Serializable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import no.rema.bella.R
import no.prinelor.bella.feature.payment.method.AddPaymentMethod
import no.prinelor.bella.feature.payment.method.AddPaymentMethodBottomSheet
import no.prinelor.bella.feature.payment.method.card.add.credit.AddCreditCardActivity
import no.prinelor.bella.feature.payment.method.card.add.credit.EnsureNoBankAxeptBottomSheet
import no.prinelor.bella.feature.payment.method.card.add.debit.EnsureBankAxeptBottomSheet
import no.prinelor.bella.feature.payment.method.card.add.debit.VippsAccountsActivity
import no.prinelor.bella.feature.payment.method.card.details.CardDetailsActivity
import no.prinelor.bella.feature.payment.method.googlepay.GooglePayPaymentActivity
import no.prinelor.bella.feature.payment.method.vippsikasse.AddVippsIKasseBottomSheet
import no.prinelor.bella.feature.payment.method.vippsikasse.VippsIKasseActivity
import no.prinelor.bella.feature.payment.method.vippsikasse.VippsIKasseUseCase
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.tools.extensions.observeForFragmentResultCode
import no.prinelor.bella.tools.extensions.observeForMsgResult
import no.prinelor.bella.tools.extensions.openPlayListening
import no.prinelor.bella.tools.extensions.registerForActivityResultCode
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.tools.extensions.takeIfNotBlank
import no.prinelor.bella.ui.compose.bridging.modal.MsgBottomSheet
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.ui.compose.bridging.setThemedContent

class PaymentMethodOverviewActivity : AppCompatActivity() {

    /**
     * The use case and config service are injected lazily by Koin, and the view model is scoped to
     * this activity.
     */
    private val vippsIKasseUseCase: VippsIKasseUseCase by inject()
    private val firebaseConfigService: FirebaseConfigService by inject()
    private val viewModel: PaymentMethodOverviewViewModel by viewModel()

    /**
     * Registered as a field so the launcher exists before the activity starts, as the Activity
     * Result API requires; only RESULT_OK shows the success sheet and any other code is ignored.
     */
    private val addDebitCardListener = registerForActivityResultCode {
        if (it == Activity.RESULT_OK) {
            MsgBottomSheet.newInstance(
                title = getString(R.string.vipps_success_bottom_sheet_title),
                text = getString(R.string.vipps_success_bottom_sheet_description)
            ).show(supportFragmentManager)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 1 shows the success sheet and code 2 asks for removal confirmation; any other code,
        // including RESULT_CANCELED (0) and RESULT_OK (-1), does nothing.
        if (requestCode == ADD_VIPPSIKASSE_DIALOG_REQUEST) {
            // Result codes returned by VippsIKasseActivity
            when (resultCode) {
                1 -> {
                    MsgBottomSheet.newInstance(
                        title = getString(R.string.vipps_i_kasse_success_bottom_sheet_title),
                        text = getString(R.string.vipps_i_kasse_success_bottom_sheet_text),
                        topButton = MsgBottomSheet.Button(getString(R.string.vipps_i_kasse_success_bottom_sheet_button)),
                        image = MsgBottomSheet.Image(
                            drawableRes = R.drawable.success_icon,
                            contentDescription = getString(R.string.vipps_i_kasse_success_bottom_sheet_contentdescr)
                        )
                    ).replace(supportFragmentManager)
                }

                2 -> {
                    MsgDialog.newInstance(
                        title = getString(R.string.remove_vipps_i_kasse_dialog_title),
                        msg = getString(R.string.remove_vipps_i_kasse_dialog_text),
                        primaryButton = MsgDialog.Button(
                            getString(R.string.remove_vipps_i_kasse_dialog_positive_buttom),
                            isDestructive = true
                        ),
                        secondaryButton = MsgDialog.Button(
                            getString(R.string.remove_vipps_i_kasse_dialog_negative_buttom),
                        ),
                        false
                    ).replace(supportFragmentManager)
                }
            }
        }
    }


    companion object {
        /**
         * Shared by both startActivityForResult calls so their results reach the branch in
         * onActivityResult.
         */
        private const val ADD_VIPPSIKASSE_DIALOG_REQUEST = 50
    }

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The null check opens the sheet only on first creation, not when the activity is
        // recreated; a missing extra reads as false.
        if (savedInstanceState == null && intent?.extras?.getBoolean("START_VIPPSIKASSE") == true) {
            AddVippsIKasseBottomSheet().show(supportFragmentManager)
        }

        // A confirmed debit choice starts VippsAccountsActivity through addDebitCardListener, so
        // its result can show the success sheet.
        observeForFragmentResultCode(EnsureBankAxeptBottomSheet.TAG) {
            if (it == Activity.RESULT_OK) {
                val intent = Intent(this, VippsAccountsActivity::class.java)
                addDebitCardListener.launch(intent)
            }
        }

        observeForFragmentResultCode(AddPaymentMethodBottomSheet.TAG) {
            // The result code is matched to an AddPaymentMethod ordinal, so this mapping depends
            // on the enum's declaration order; for example, a code equal to DEBIT's ordinal opens
            // the debit sheet, and an unknown code gives null and falls to the no-op branch.
            when (AddPaymentMethod.values().firstOrNull { method -> method.ordinal == it }) {
                AddPaymentMethod.CREDIT -> {
                    EnsureNoBankAxeptBottomSheet().show(supportFragmentManager)
                }
                AddPaymentMethod.DEBIT -> {
                    EnsureBankAxeptBottomSheet().show(supportFragmentManager)
                }
                AddPaymentMethod.GOOGLE_PAY -> {
                    val intent = Intent(this, GooglePayPaymentActivity::class.java)
                    startActivity(intent)
                }
                AddPaymentMethod.VIPPS_I_KASSE -> {
                    AddVippsIKasseBottomSheet().show(this.supportFragmentManager)
                }
                else -> {
                    // no-op
                }
            }
        }

        observeForFragmentResultCode(EnsureNoBankAxeptBottomSheet.TAG) {
            when (AddPaymentMethod.values().firstOrNull { method -> method.ordinal == it }) {
                AddPaymentMethod.CREDIT -> {
                    val intent = Intent(this, AddCreditCardActivity::class.java)
                    startActivity(intent)
                }
                AddPaymentMethod.DEBIT -> {
                    EnsureBankAxeptBottomSheet().show(supportFragmentManager)
                }
                else -> {
                    // no-op
                }
            }
        }

        // Keyed by a literal string rather than a TAG constant, so it must match the key the sheet
        // sends its result under.
        observeForFragmentResultCode("AddVippsIKasseBottomSheet") {
            if (it == Activity.RESULT_OK) {
                // The coroutine is tied to the activity lifecycle, so it is cancelled if the
                // activity is destroyed while activate is still running.
                lifecycleScope.launch {
                    if (vippsIKasseUseCase.activate()) {
                        val intent = Intent(
                            this@PaymentMethodOverviewActivity,
                            VippsIKasseActivity::class.java
                        ).apply {
                            putExtra("DISCONNECT_VIPPS_I_KASSE", null as Serializable?)
                        }
                        startActivityForResult(intent, ADD_VIPPSIKASSE_DIALOG_REQUEST)
                    } else {
                        // If activation fails, a generic error dialog is shown and
                        // VippsIKasseActivity is not started.
                        MsgDialog.newErrorInstance().replace(supportFragmentManager)
                    }
                }
            }
        }

        // Results are dispatched by button text. The removal button acts only when the title also
        // matches the removal dialog, and the not-installed button passes the Vipps package name
        // to openPlayListening; any other button is ignored.
        observeForMsgResult { title, buttonText ->
            when (buttonText) {
                getString(R.string.remove_vipps_i_kasse_dialog_positive_buttom) -> {
                    if (title == getString(R.string.remove_vipps_i_kasse_dialog_title)) {
                        lifecycleScope.launch {
                            // Only a failed deactivation shows anything here, namely the generic
                            // error dialog.
                            if (!vippsIKasseUseCase.deactivate()) {
                                MsgDialog.newErrorInstance().replace(
                                    this@PaymentMethodOverviewActivity.supportFragmentManager
                                )
                            }
                        }
                    }
                }
                getString(R.string.vipps_not_installed_dialog_button) -> {
                    val vippsPackageName = getString(R.string.vipps_package_name)
                    openPlayListening(vippsPackageName)
                }
            }
        }

        setThemedContent {
            PaymentOverviewScreen(
                viewModel = viewModel,
                onVippsClicked = {
                    val intent = Intent(this, VippsIKasseActivity::class.java).apply {
                        putExtra("DISCONNECT_VIPPS_I_KASSE", true)
                    }
                    startActivityForResult(intent, ADD_VIPPSIKASSE_DIALOG_REQUEST)
                },
                onPaymentMethodClicked = { card ->
                    val intent = Intent(this, CardDetailsActivity::class.java).apply {
                        putExtra("cardId", card.id)
                    }
                    startActivity(intent)
                },
                onAddPaymentMethodClicked = { cardError ->
                    if (cardError) {
                        // Title and message come from remote config; takeIfNotBlank turns a blank
                        // value into null before it reaches newErrorInstance.
                        val title =
                            firebaseConfigService
                                .getString("card_limit_exceeded_title")
                                .takeIfNotBlank()
                        val text =
                            firebaseConfigService
                                .getString("card_limit_exceeded_message")
                                .takeIfNotBlank()
                        MsgDialog.newErrorInstance(text, title)
                            .replace(supportFragmentManager)
                    } else {
                        // A view model value that is not yet set counts as not activated; the flag
                        // is set on the sheet before it is shown.
                        val vippsIKasseActivated = viewModel.vippsIKasseActivated.value ?: false
                        AddPaymentMethodBottomSheet().apply {
                            this.vippsIKasseActivated = vippsIKasseActivated
                        }.show(supportFragmentManager)
                    }
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from card details, card entry or Google Pay reloads
        // the overview.
        viewModel.update()
    }
}
