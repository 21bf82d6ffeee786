/*
 * Shows a dialog with an optional title and message and one or two buttons, keeping its settings
 * in properties backed by argument delegates. The companion factories build instances: newInstance
 * writes each setting, and the two error factories look up text through Koin and then route into
 * the string-based overload. When a button is tapped, the content callback posts a fragment result
 * holding the title and the button text, then dismisses the dialog.
 */
package no.prinelor.bella.ui.compose.bridging.modal

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import java.io.Serializable
import no.rema.bella.R
import no.prinelor.bella.data.model.TypeOfError
import no.prinelor.bella.data.model.TypeOfError.*
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.tools.delegates.FragmentArgumentDelegate
import no.prinelor.bella.tools.delegates.FragmentNullableArgumentDelegate
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.tools.extensions.setFragmentResult
import no.prinelor.bella.ui.compose.bridging.ComposeDialogFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.LazyThreadSafetyMode

class MsgDialog : ComposeDialogFragment() {
    /**
     * Serializable, which lets a Button go through the same argument delegates as the plain
     * strings and flags.
     */
    data class Button(val text: String, val isDestructive: Boolean = false) : Serializable

    var title: String? by FragmentNullableArgumentDelegate()

    var msg: String? by FragmentNullableArgumentDelegate()

    var primaryButton: Button by fragmentArgs()

    var secondaryButton: Button? by FragmentNullableArgumentDelegate()

    var canCancel: Boolean by FragmentArgumentDelegate(true)

    companion object {
        // A null title or msg falls back to the error_title and error_generic resources, and the
        // only button uses the ok string.
        fun newErrorInstance(msg: String? = null, title: String? = null): MsgDialog {
            // Resolve the Context through Koin from a throwaway component
            val context: Context = object : KoinComponent {
                // Reading .t straight after creating the object forces the lazy injection at this
                // point, so the throwaway component is never kept.
                val t: Context by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
            }.t
            return context.run {
                newInstance(
                    title ?: getString(R.string.error_title),
                    msg ?: getString(R.string.error_generic),
                    Button(getString(R.string.ok)),
                )
            }
        }

        // Leaving secondaryButton null gives a dialog with just the primary button.
        fun newInstance(
            title: String?,
            msg: String?,
            primaryButton: Button,
            secondaryButton: Button? = null,
            canCancel: Boolean = true,
        ) = MsgDialog()
            .apply {
                this.title = title
                this.msg = msg
                this.primaryButton = primaryButton
                this.secondaryButton = secondaryButton
                this.canCancel = canCancel
            }

        // Turns the error type into a remote config key and reads its text. Any value not listed
        // falls to error_generic. For example, NO_NETWORK gives the
        // network_status_banner_no_connection text, shown under the default error_title with an ok
        // button.
        fun newErrorInstance(error: TypeOfError): MsgDialog {
            // Resolve the remote config service through Koin from a throwaway component
            val configService: FirebaseConfigService = object : KoinComponent {
                val t: FirebaseConfigService by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
            }.t
            return configService.run {
                val msg: String = when (error) {
                    GENERIC,
                    UPDATE_EXCHANGE_MODE,
                    IDP_GET_USER_INFO,
                    SARDAR_ERROR,
                    GET_TOP_TEN_LIST,
                    GET_AVAILABLE_OFFERS,
                    GET_TRANSACTIONS,
                    GET_TRANSACTION_ROWS,
                    IDP_NO_CONSENTS,
                    OFFERS_MISSING_HEADERS,
                    -> getString("error_generic")
                    IDP_REFRESH_ACCESS_TOKEN -> getString("error_idp_refresh_token_permanent_failure")
                    NO_NETWORK -> getString("network_status_banner_no_connection")
                    IDP_DELETE_USER -> getString("error_idp_delete_user")
                    MOBILE_PAY_REGISTER_USER -> getString("error_registering_mobile_pay_user")
                    MOBILE_PAY_DELETE_USER -> getString("error_deleting_mobile_pay_user")
                    // Both card registration steps share a single message.
                    STOREBOX_REGISTER_CARD,
                    STOREBOX_GET_HASH,
                    -> getString("error_registering_card")
                    STOREBOX_CARD_ALREADY_REGISTERED -> getString("error_registering_card_already_registered")
                    STOREBOX_CARD_NOT_SUPPORTED -> getString("error_registering_card_not_supported")
                    STOREBOX_GET_CARDS -> getString("error_fetching_cards")
                    STOREBOX_DELETE_CARD -> getString("error_deleting_card")
                    SARDAR_EXCEEDED -> getString("my_data_limit_exceeded_message")
                    OFFER_ACTIVATION_ERROR -> getString("error_offer_activation_failed")
                    else -> getString("error_generic")
                }


                // Passes only msg, so title stays null and the other overload fills in the default
                // error title.
                return@run newErrorInstance(msg)
            }
        }
    }

    /**
     * The trailing lambda receives the Button that was clicked.
     */
    @Composable
    override fun setContent() = MsgDialogContent(
        title,
        msg,
        primaryButton,
        secondaryButton,
    ) {
        // A null title is stored as an empty string, so the TITLE key is always present. For
        // example, an untitled dialog with an OK button gives TITLE "" and BUTTON "OK".
        val msgData = bundleOf(
            "TITLE" to (title ?: ""),
            "BUTTON" to it.text,
        )
        // The result is posted before dismiss, so it is sent while the fragment is still attached.
        setFragmentResult(msgData)
        dismiss()
    }
}
