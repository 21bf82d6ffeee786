/*
 * Shows one payment card's details and lets the user remove it. The activity reads the card id
 * from its intent, hands it to a Koin-built view model, and renders a Compose screen that shows a
 * spinner until the view model's card state holds a card, then a credit or debit layout. The
 * remove action opens a confirmation dialog. Pressing its remove button calls the view model's
 * delete, and the delete result event either closes the activity or shows an error dialog.
 */
package no.prinelor.bella.feature.payment.method.card.details

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.unit.dp
import no.prinelor.bella.tools.extensions.observeForMsgResult
import no.rema.bella.R
import no.prinelor.bella.tools.delegates.ActivityIntentArgDelegate
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.component.Padding
import no.prinelor.bella.ui.compose.theme.LocalColors
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CardDetailsActivity : AppCompatActivity() {

    /**
     * The parameter lambda runs only when viewModel is first accessed, so cardId is read from the
     * intent then; a missing extra passes null to the view model.
     */
    private val viewModel by viewModel<CardDetailsViewModel> { parametersOf(cardId) }

    private val cardId: String? by ActivityIntentArgDelegate(KEY_ARG_CARD_ID, null)

    companion object {
        const val KEY_ARG_CARD_ID = "cardId"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this
        setThemedContent {
            Scaffold(
                topBar = { TopAppBar(title = {}) },
            ) { contentPadding ->
                Padding(contentPadding) {
                    CardDetailsContent(
                        viewModel = viewModel,
                        deleteCard = activity::deleteCard,
                    )
                }
            }
        }
        // Dialog answers are matched by the button's label text, so this string must stay the same
        // as the destructive button's label in deleteCard; Cancel matches nothing and does
        // nothing.
        observeForMsgResult(activity) { _, button ->
            if (button == getString(R.string.remove)) {
                viewModel.deleteCard()
            }
        }
        observeEvent(viewModel.deleteCardResult) { result: Boolean ->
            if (result) {
                finish()
            } else {
                MsgDialog.newErrorInstance().show(supportFragmentManager)
            }
        }
    }

    // Asks the user to confirm removing the card; the answer comes back through observeForMsgResult.
    private fun deleteCard() {
        // If the card has not loaded yet, the non-expired title and description are used.
        val isExpired = viewModel.card.value?.isExpired() ?: false
        val title = getString(
            if (isExpired) R.string.dialog_delete_card_title_expired
            else R.string.dialog_delete_card_title
        )
        val description = getString(
            if (isExpired) R.string.dialog_delete_card_description_expired
            else R.string.dialog_delete_card_description
        )

        MsgDialog.newInstance(
            title = title,
            msg = description,
            MsgDialog.Button(getString(R.string.remove), isDestructive = true),
            MsgDialog.Button(getString(R.string.cancel)),
        ).show(supportFragmentManager)
    }
}

@Composable
private fun CardDetailsContent(
    viewModel: CardDetailsViewModel,
    deleteCard: () -> Unit,
) {
    // A null card is treated as still loading and shows only the spinner.
    viewModel.card.collectAsState().value.let { card ->
        val isDeletingCard = viewModel.isDeletingCard.collectAsState()
        if (card == null)
            CircularProgressIndicator(
                color = LocalColors.current.material.onPrimary,
                strokeWidth = 1.dp,
            )
        else {
            // A card with an account gets the credit layout and any other card the debit layout;
            // both receive the same deleting flag and delete callback.
            if (card.hasAccount())
                CreditCardDetails(
                    card = card,
                    isDeleting = isDeletingCard.value,
                    deleteCard = deleteCard
                )
            else
                DebitCardDetails(
                    card = card,
                    isDeleting = isDeletingCard.value,
                    deleteCard = deleteCard
                )
        }
    }
}
