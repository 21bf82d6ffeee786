/*
 * Shows a bottom sheet of ways to add a payment method and passes the user's choice back to the
 * caller. The fragment reads vippsIKasseActivated from its arguments and draws
 * AddPaymentMethodContent. That content emits one AddPaymentMethodItem per offered method, and
 * every tap ends in addPaymentMethod. addPaymentMethod stores the choice's ordinal as the fragment
 * result, logs analytics, sends a request and result code pair to the parent fragment's
 * onActivityResult, then dismisses the sheet. Every item except Google Pay draws a
 * PaymentMethodIcon, a bold title and an HTML description turned into an AnnotatedString.
 */
package no.prinelor.bella.feature.payment.method

import androidx.compose.runtime.Composable
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.tools.extensions.setFragmentResultCode
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.ui.compose.component.HorizontalDivider
import no.prinelor.bella.ui.compose.component.HorizontalSpacer
import no.prinelor.bella.ui.compose.component.RemaTextButton
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

class AddPaymentMethodBottomSheet : ComposeBottomSheetDialogFragment() {
    /**
     * When true, AddPaymentMethodContent leaves out the Vipps i kasse item, so this flag decides
     * whether that choice can reach addPaymentMethod at all.
     */
    var vippsIKasseActivated: Boolean by fragmentArgs()

    /**
     * Passes a bound reference to addPaymentMethod, so every tap in the content, from a row or the
     * Google Pay button, runs on this fragment instance.
     */
    @Composable
    override fun setContent() =
        AddPaymentMethodContent(vippsIKasseActivated, ::addPaymentMethod)

    // The choice is reported both as the fragment result code and to the parent fragment's onActivityResult.
    private fun addPaymentMethod(selection: AddPaymentMethod) {
        // The result is the enum ordinal, so it depends on the declaration order of
        // AddPaymentMethod; reordering that enum changes the numbers receivers get. It is set
        // before the branch, so every choice records it, including Google Pay, which logs no
        // event.
        setFragmentResultCode(selection.ordinal, this)
        when (selection) {
            AddPaymentMethod.CREDIT -> {
                FirebaseAnalyticsService.logFirebaseEvent("add_credit_tapped", null)
                // If there is no parent fragment, the safe call skips this step, but the result
                // code is still set, the event still logs and the sheet still dismisses. For
                // example, CREDIT sends (600, 2, null) to the parent.
                parentFragment?.onActivityResult(600, 2, null)
            }
            AddPaymentMethod.DEBIT -> {
                FirebaseAnalyticsService.logFirebaseEvent("add_debit_tapped", null)
                // DEBIT is the only choice that logs two events, always in this order, before it
                // sends (600, 1, null).
                FirebaseAnalyticsService.logFirebaseEvent(
                    "vipps_verify_through_connect_payment_methods",
                    null
                )
                parentFragment?.onActivityResult(600, 1, null)
            }
            AddPaymentMethod.VIPPS_I_KASSE -> {
                FirebaseAnalyticsService.logFirebaseEvent("why_use_vipps_clicked", null)
                // Vipps i kasse alone uses request code 711 rather than 600.
                parentFragment?.onActivityResult(711, 0, null)
            }
            AddPaymentMethod.GOOGLE_PAY -> {
                // Google Pay logs no analytics event and sends result code 4 under request code
                // 600.
                parentFragment?.onActivityResult(600, 4, null)
            }
        }
        // The parent's onActivityResult runs synchronously before this point, so the parent
        // handles the choice before the dismiss is requested.
        dismiss()
    }

    companion object {
        const val TAG = "AddPaymentMethodBottomSheet"
    }
}

@Composable
fun AddPaymentMethodItem(method: AddPaymentMethod, onAdd: (AddPaymentMethod) -> Unit) {
    // One lambda serves both the Google Pay button and the row's clickable, so each path reports
    // the same method it was built with.
    val onClick = {
        onAdd(method)
        Unit
    }
    when (method) {
        AddPaymentMethod.GOOGLE_PAY ->
            Box(modifier = Modifier.padding(24.dp)) {
                RemaTextButton(
                    text = stringResource(id = R.string.paying_with_google_pay),
                    onClick = onClick
                )
            }
        else -> {
            // The else branches here and below only catch GOOGLE_PAY, which the outer branch
            // already handles. They exist because when needs to be exhaustive, and they return
            // without drawing anything.
            val title = when (method) {
                AddPaymentMethod.CREDIT -> R.string.add_card_dialog_option_credit
                AddPaymentMethod.DEBIT -> R.string.add_card_dialog_option_account
                AddPaymentMethod.VIPPS_I_KASSE -> R.string.add_card_dialog_option_vipps_i_kasse
                else -> return
            }
            val description = when (method) {
                AddPaymentMethod.CREDIT -> R.string.add_card_dialog_option_credit_description
                AddPaymentMethod.DEBIT -> R.string.add_card_dialog_option_account_description
                AddPaymentMethod.VIPPS_I_KASSE -> R.string.add_card_dialog_option_vipps_i_kasse_description
                else -> return
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // clickable comes before padding, so the 24.dp horizontal inset is part of the
                // touch area and the full width of the row can be tapped.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onClick)
                        .padding(horizontal = 24.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PaymentMethodIcon(method = method)
                    HorizontalSpacer(8.dp)
                    Column(
                        modifier = Modifier.padding(vertical = 24.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(id = title),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Start
                        )
                        VerticalSpacer(2.dp)
                        val descriptionText = stringResource(id = description)
                        // The description is HTML; convert it to a Spanned first
                        val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml(descriptionText, Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            @Suppress("DEPRECATION")
                            Html.fromHtml(descriptionText)
                        }
                        // Map the supported Android spans onto Compose span styles
                        val builder = AnnotatedString.Builder()
                        // The plain text is appended unchanged, so span offsets taken from spanned
                        // point at the same characters in builder. For example, "<b>Pay</b> now"
                        // gives "Pay now" with a BOLD StyleSpan over 0..3, which is added as bold
                        // over 0..3.
                        builder.append(spanned.toString())
                        // Asking for Any returns spans of every type. Only those mapped in the
                        // when below keep their styling.
                        val spans = spanned.getSpans(0, builder.length, Any::class.java)
                        for (span in spans) {
                            // Other StyleSpan styles and any other span type map to null and are
                            // skipped, so their text still shows but without that styling.
                            val style = when (span) {
                                is StyleSpan -> when (span.style) {
                                    Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
                                    Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
                                    Typeface.BOLD_ITALIC -> SpanStyle(
                                        fontWeight = FontWeight.Bold,
                                        fontStyle = FontStyle.Italic
                                    )
                                    else -> null
                                }
                                is UnderlineSpan -> SpanStyle(textDecoration = TextDecoration.Underline)
                                is ForegroundColorSpan -> SpanStyle(color = Color(span.foregroundColor))
                                else -> null
                            }
                            if (style != null) {
                                // The offsets come straight from spanned. This holds only because
                                // builder contains exactly spanned.toString() and nothing else.
                                builder.addStyle(style, spanned.getSpanStart(span), spanned.getSpanEnd(span))
                            }
                        }
                        // This colour applies to the whole description. A ForegroundColorSpan
                        // range carries its own colour in the AnnotatedString for that range.
                        Text(
                            text = builder.toAnnotatedString(),
                            color = LocalColors.current.onBackgroundSecondary,
                            textAlign = TextAlign.Start
                        )
                    }
                }
                // Each non-Google Pay item ends with this divider, inset by the same 24.dp as the
                // row.
                HorizontalDivider(modifier = Modifier.padding(horizontal = 24.dp))
            }
        }
    }
}

@Composable
fun PaymentMethodIcon(method: AddPaymentMethod) {
    // The when has no else, so a new AddPaymentMethod value fails to compile until it gets an
    // icon. GOOGLE_PAY has none and leaves the box empty.
    val iconResId = when (method) {
        AddPaymentMethod.CREDIT -> R.drawable.ic_mastercard_circle
        AddPaymentMethod.DEBIT -> R.drawable.image_bank_axept
        AddPaymentMethod.VIPPS_I_KASSE -> R.drawable.vipps_logo
        AddPaymentMethod.GOOGLE_PAY -> null
    }

    // clip comes before background, so the RectangleShape fill is cut to a circle. Padding comes
    // after border, so the CREDIT icon sits 8.dp inside the ring. Vipps gets a 0.dp border, so no
    // ring is drawn.
    Box(
        modifier = Modifier.size(48.dp)
            .clip(CircleShape)
            .background(LocalColors.current.backgroundTertiary, shape = RectangleShape)
            .border(
                width = if (method == AddPaymentMethod.VIPPS_I_KASSE) 0.dp else 1.dp,
                color = LocalColors.current.divider,
                shape = CircleShape
            )
            .padding(if (method == AddPaymentMethod.CREDIT) 8.dp else 0.dp),
        contentAlignment = Alignment.Center
    ) {
        // iconResId is null only for GOOGLE_PAY. In that case the 48.dp circle with its background
        // and border is still drawn, but with nothing inside.
        if (iconResId != null) {
            Image(painter = painterResource(id = iconResId), contentDescription = null)
        }
    }
}

@Composable
private fun AddPaymentMethodContent(vippsIKasseActivated: Boolean, onAdd: (AddPaymentMethod) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header sits between two 24.dp spacers, above the list of items.
        VerticalSpacer(height = 24.dp)
        Text(text = stringResource(id = R.string.add_card_dialog_header), style = LocalTypography.current.title)
        VerticalSpacer(height = 24.dp)
        // The order here is the order on screen. DEBIT is not offered in this list: the card item
        // reaches it through the BankAxept question (EnsureNoBankAxeptBottomSheet).
        AddPaymentMethodItem(method = AddPaymentMethod.CREDIT, onAdd = onAdd)
        // When the flag is true the list is Credit then Google Pay; otherwise it is Credit, Vipps
        // i kasse, then Google Pay.
        if (!vippsIKasseActivated) {
            AddPaymentMethodItem(method = AddPaymentMethod.VIPPS_I_KASSE, onAdd = onAdd)
        }
        AddPaymentMethodItem(method = AddPaymentMethod.GOOGLE_PAY, onAdd = onAdd)
    }

}
