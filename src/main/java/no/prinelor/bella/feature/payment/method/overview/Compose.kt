/*
 * Renders the payment-method overview screen in Jetpack Compose. It reads the Vipps-in-store flag,
 * the card list and a busy flag from PaymentMethodOverviewViewModel, and reports taps back through
 * callbacks. PaymentOverviewScreen works out whether any method exists, then shows either an
 * empty-state illustration or a lazy list of rows. Each card goes through the private
 * PaymentMethodItem overload, which turns card fields into a title, a masked description and an
 * optional error message, then hands drawing to the public PaymentMethodItem. Pulling down calls
 * viewModel.update(), and the refresh indicator stays visible for as long as isBusy is true.
 */
package no.prinelor.bella.feature.payment.method.overview

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.data.model.Card
import no.prinelor.bella.tools.Utils
import no.prinelor.bella.tools.extensions.takeIfNotBlank
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.tools.map

/**
 * The screen decides nothing about navigation itself: every tap goes to a caller callback.
 * onAddPaymentMethodClicked is told whether the card limit has been reached.
 */
@ExperimentalMaterialApi
@Composable
fun PaymentOverviewScreen(
    viewModel: PaymentMethodOverviewViewModel,
    onVippsClicked: () -> Unit,
    onPaymentMethodClicked: (Card) -> Unit,
    onAddPaymentMethodClicked: (cannotAddMore: Boolean) -> Unit,
) {

    // A null flag from the view model is treated as false, so the Vipps row and hasPaymentMethods
    // only react to an explicit true.
    val vippsIKasseActivated = viewModel.vippsIKasseActivated.collectAsState().map<Boolean?, Boolean> { it ?: false }
    val cards = viewModel.cards.collectAsState()

    val isBusy = viewModel.isBusy.collectAsState()

    // derivedStateOf reads both states inside its lambda, so it recalculates whenever either one
    // changes. Example: no cards and the flag false give false, which shows the empty-state
    // content and the primary background.
    val hasPaymentMethods = remember {
        derivedStateOf { cards.value.isNotEmpty() || vippsIKasseActivated.value }
    }

    // Refreshing is tied to isBusy rather than to local state, so the indicator hides only once
    // the view model clears its busy flag after update().
    val pullRefreshState = rememberPullRefreshState(isBusy.value, {
        viewModel.update()
    })

    // The subtle background sits behind the rounded rows when methods exist; the empty state uses
    // the primary surface.
    Scaffold(
        topBar = {},
        backgroundColor = if (hasPaymentMethods.value) LocalColors.current.surface.subtle1
        else LocalColors.current.surface.primary,
    ) { contentPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .pullRefresh(pullRefreshState),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // weight(1f) gives this box all height the button and spacer leave free, which
                // keeps the add button pinned to the bottom of the column.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    if (!hasPaymentMethods.value) {
                        NoPaymentMethodsContent(Modifier.fillMaxWidth())
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxWidth(),
                            state = rememberLazyListState()
                        ) {
                            // The Vipps entry, when active, is always the first item, above every
                            // card.
                            if (vippsIKasseActivated.value) {
                                item {
                                    PaymentMethodVippsIKassse(onVippsClicked)
                                    Spacer(Modifier.height(8.dp))
                                }
                            }

                            // Keying by card id keeps each row's composition tied to its card
                            // across list updates. LazyColumn rejects duplicate keys, so two cards
                            // with the same id would fail here.
                            items(cards.value, key = { it.id }) { card ->
                                PaymentMethodItem(card, onPaymentMethodClicked)
                                Spacer(Modifier.height(8.dp))
                            }
                        }
                    }
                }

                // The limit counts cards only, not the Vipps entry. Four cards pass false and five
                // or more pass true. The button stays clickable either way, and the caller acts on
                // the flag.
                RemaButton(
                    text = stringResource(id = R.string.payment_methods_overview_add_payment_button),
                    onClick = {
                        onAddPaymentMethodClicked(cards.value.size >= 5)
                    },
                )
                VerticalSpacer(16.dp)
            }

            // Declared after the Column so the indicator is drawn on top of the content, centred
            // at the top of the box.
            PullRefreshIndicator(
                isBusy.value,
                pullRefreshState,
                Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

@Composable
private fun NoPaymentMethodsContent(modifier: Modifier) {
    // Vertical scrolling lets the illustration and text still be reached when the available height
    // is smaller than the content.
    Column(
        modifier = modifier
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ill_add_payment_method),
            contentDescription = null,
        )
        Spacer(Modifier.height(24.dp))
        Text(
            stringResource(id = R.string.payment_methods_overview_no_payment_methods_label),
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Wraps the shared row in a clipped, clickable box that passes the whole Card back. Card fields
 * are mapped to display strings here.
 */
@Composable
private fun PaymentMethodItem(card: Card, onPaymentMethodClicked: (Card) -> Unit) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(24.dp))
            .clickable {
                onPaymentMethodClicked(card)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // A card for which isVipps() is true gets no row content inside the box.
        if (!card.isVipps()) {
            // Accounts show the bank name and other cards show the card type name. A null or blank
            // name falls back to card_default_title. The account number is masked in preference to
            // the card number, and with neither the description is empty.
            PaymentMethodItem(
                startIconRes = card.bankIconRes,
                title = (if (card.hasAccount()) card.bank?.name else card.cardTypeName)?.takeIfNotBlank()
                    ?: stringResource(R.string.card_default_title),
                description = card.accountNo?.let { Utils.maskNumber(it, "XXXX XX #####") }
                    ?: card.cardNumber?.let { Utils.maskNumber(it, "XXXX XXXX XXXX ####") } ?: "",
                error = when {
                    // The when picks only the first match, so a card that is both blacklisted and
                    // expired shows only the blacklisted message.
                    card.blacklisted -> stringResource(R.string.card_blacklisted)
                    // Flags a card that offers the bax option but has neither an account nor a
                    // linked card.
                    card.hasBaxOption() && !card.hasAccount() && !card.hasLinkedCard() -> stringResource(
                        R.string.card_missing_account_should_add_account
                    )
                    card.isExpired() -> stringResource(R.string.card_expired)
                    else -> null
                }
            )
        }
    }
}

/**
 * The Vipps row uses fixed resources and no error, so it always shows the OK icon and the success
 * colour.
 */
@Composable
private fun PaymentMethodVippsIKassse(onItemClick: () -> Unit) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(24.dp))
            .clickable {
                onItemClick()
            },
        contentAlignment = Alignment.TopStart
    ) {
        PaymentMethodItem(
            startIconRes = R.drawable.vipps_logo,
            title = stringResource(R.string.vipps_item_header),
            description = stringResource(R.string.vipps_item_description)
        )
    }
}

/**
 * Draws one rounded row: start icon, title, status line and end icon. A null error gives the OK
 * icon and success colour. A non-null error switches to the error icon and danger colour, and adds
 * the message as a third line. The end icon defaults to a chevron.
 */
@Composable
fun PaymentMethodItem(
    @DrawableRes startIconRes: Int,
    title: String,
    description: String,
    error: String? = null,
    @DrawableRes endIconRes: Int = R.drawable.ic_chevron
) {
    val colors = LocalColors.current
    val typography = LocalTypography.current

    Column(
        modifier = Modifier
            .background(colors.material.surface, RoundedCornerShape(24.dp))
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.padding(vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = Modifier.size(48.dp),
                painter = painterResource(startIconRes),
                contentDescription = null,
            )

            // weight(1f) makes the text column fill the space between the 48 dp start icon and the
            // 16 dp end icon, so long text wraps instead of pushing the end icon out of the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp, end = 8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    style = typography.bodyShortText.copy(fontSize = 15.sp)
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        modifier = Modifier.size(16.dp),
                        painter = painterResource(
                            id = if (error == null) R.drawable.ic_payment_method_ok
                            else R.drawable.ic_payment_method_error
                        ),
                        contentDescription = null
                    )
                    Text(
                        text = description,
                        style = typography.bodyShortText.copy(
                            color = if (error == null) colors.text.successDefault
                            else colors.text.dangerSubtle,
                            fontSize = 14.sp
                        )
                    )
                }

                // This line is emitted only for a non-null error, so rows without one stay two
                // lines tall.
                error?.let {
                    Text(
                        text = it,
                        color = colors.danger,
                        fontSize = 12.sp,
                        style = typography.bodyShortText
                    )
                }
            }

            Image(
                modifier = Modifier.size(16.dp),
                painter = painterResource(id = endIconRes),
                contentDescription = null
            )
        }
    }

}
