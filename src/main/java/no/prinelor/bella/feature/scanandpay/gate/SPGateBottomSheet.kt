/*
 * Shows a Scan & Pay receipt's exit code as a QR code in a bottom sheet, together with the store
 * name, the amount paid and the payment time. SPGateBottomSheet sets the sheet's theme and hands
 * its receipt and its own dismiss to SPGateBottomSheetContent, which builds the whole view. The
 * only state held between recompositions is the moment the content first appeared and whether the
 * confirmation dialog is open. Leaving goes one of two ways: an early tap on the done button opens
 * the dialog, while a later tap or a "yes" in the dialog opens the feedback activity and then
 * dismisses the sheet.
 */
package no.prinelor.bella.feature.scanandpay.gate

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.data.SPReceipt
import no.prinelor.bella.feature.scanandpay.dialogs.MessageDialog
import no.prinelor.bella.feature.scanandpay.receipt.SPReceiptDetailActivity
import no.prinelor.bella.tools.FormatUtil
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.tools.extensions.getActivity
import no.prinelor.bella.ui.compose.component.HorizontalSpacer
import no.prinelor.bella.ui.compose.component.RemaQRCode
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.theme.RemaTheme
import no.prinelor.bella.ui.compose.tools.DisposableKeepScreenOnEffect
import no.prinelor.bella.ui.compose.tools.DisposableScreenBrighnessOverrideEffect
import no.prinelor.bella.ui.compose.tools.dimenAttribute

import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Shown on the Scan & Pay tab after a payment: the exit code of [receipt] to show at the gate.
 */
class SPGateBottomSheet : BottomSheetDialogFragment() {

    /**
     * Read in onCreateView and passed straight into the composable, which takes the store name,
     * exit code, total and transaction date from it.
     */
    var receipt by fragmentArgs<SPReceipt>()

    /**
     * setStyle has to run here because the dialog is built later, in onCreateDialog, and a style
     * set after that point would not reach it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    /**
     * Passing ::dismiss lets the composable close this fragment without holding a reference to it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        setThemedContent { SPGateBottomSheetContent(receipt, ::dismiss) }
}

/**
 * Lays the sheet out from top to bottom: a header row, a rounded card with the QR code and payment
 * details, and an info banner. The done button is the only control that closes the sheet.
 */
@Composable
fun SPGateBottomSheetContent(
    receipt: SPReceipt,
    dismiss: () -> Unit = {}
) {
    // remember keeps this first-composition time across recompositions, so the 10-second window is
    // measured from when the content appeared and not from the latest redraw.
    val currentTime = remember { LocalDateTime.now().toLocalTime() }
    val context = LocalContext.current

    // Set by an early tap on the done button; either dialog button sets it back to false.
    var showDialog by remember { mutableStateOf(false) }

    DisposableKeepScreenOnEffect()
    DisposableScreenBrighnessOverrideEffect(1f)

    // verticalScroll comes before padding, so the padding scrolls along with the content while the
    // rounded background stays fixed to the sheet.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(RemaTheme.colors.backgroundPaymentSheet, RemaTheme.shapes.bottomSheet)
            .verticalScroll(rememberScrollState())
            .padding(
                start = 24.dp,
                end = 24.dp,
                bottom = 64.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The row's height comes from the theme's actionBarSize attribute, so the header lines up
        // with a standard toolbar.
        Row(
            modifier = Modifier
                .height(dimenAttribute(R.attr.actionBarSize))
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the store name all the width the button doesn't use, which keeps
            // the done button at the end of the row.
            Text(
                modifier = Modifier.weight(1f),
                text = receipt.store.name,
                style = RemaTheme.typography.titlePrimary,
                color = RemaTheme.colors.onBackground
            )
            // Example: if the sheet opened at 12:00:00, a tap at 12:00:07 compares 12:00:10 with
            // 12:00:07 and opens the dialog, while a tap at 12:00:11 goes to the else branch.
            RemaSmallButtonText(
                text = stringResource(R.string.done),
                onClick = {
                    // Closing within 10 seconds of opening asks for confirmation first
                    if (currentTime.plusSeconds(10) > LocalTime.now()) {
                        showDialog = true
                    } else {
                        val intent = Intent(context, SPShoppingFeedbackActivity::class.java)
                        // getActivity can return null; the safe call then skips the launch, but
                        // dismiss still closes the sheet.
                        context.getActivity()?.startActivity(intent)
                        dismiss()
                    }

                },
                color = RemaTheme.colors.navTopOnNoBackground
            )

            // "Yes" repeats the same launch and dismiss as a late tap, and "go back" only hides
            // the dialog and leaves the sheet open.
            if (showDialog) {
                MessageDialog(
                    title = stringResource(R.string.sp_shopping_gate_dialog_title),
                    text = stringResource(R.string.sp_shopping_gate_dialog_text),
                    primaryButton = stringResource(R.string.yes),
                    secondaryButton = stringResource(R.string.go_back),
                    primaryOnClick = {
                        val intent = Intent(context, SPShoppingFeedbackActivity::class.java)
                        context.getActivity()?.startActivity(intent)
                        dismiss()
                        showDialog = false
                    },
                    secondaryOnClick = { showDialog = false },
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))

        // The 24dp clip rounds whatever the card draws at its edges.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(24.dp))
                .wrapContentHeight()
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Box(
                modifier = Modifier
                    .wrapContentHeight()
                    .background(RemaTheme.colors.backgroundSurface, RoundedCornerShape(16.dp))
                    .padding(
                        horizontal = 68.dp,
                    ),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The QR encodes exitCode directly, and the content description gives screen
                    // readers a label for the image.
                    RemaQRCode(
                        code = receipt.transaction.exitCode,
                        imageSize = 224,
                        contentDescription = stringResource(R.string.sp_shopping_gate_qr_content_desc)
                    )
                    Spacer(modifier = Modifier.height(24.dp))

                    // The composition value can be null while the raw resource loads, and the
                    // animation shows once it is ready; IterateForever keeps it looping for as
                    // long as the sheet is open.
                    LottieAnimation(
                        modifier = Modifier.height(60.dp),
                        composition = rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.anim_sp_splashing_checkmark)).value,
                        iterations = LottieConstants.IterateForever,
                    )

                    Spacer(modifier = Modifier.height(12.dp))
                    // Marking this as a heading lets screen readers jump straight to it.
                    Text(
                        modifier = Modifier.semantics { heading() },
                        text = stringResource(R.string.sp_shopping_gate_header),
                        textAlign = TextAlign.Center,
                        style = RemaTheme.typography.material.h4,
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    val inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
                    // transactionDate must match yyyy-MM-dd'T'HH:mm:ss exactly, with no zone or
                    // fraction, or parse throws while composing.
                    val dateTime = LocalDateTime.parse(receipt.transaction.transactionDate, inputFormatter)

                    val dateFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")
                    // Gives the day, month and four-digit year joined by dots.
                    val extractedDate = dateFormatter.format(dateTime)

                    val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")

                    // Parses the same string a second time; HH:mm drops the seconds, so 14:07:30
                    // becomes "14:07".
                    val dateTimeFormatter = timeFormatter.format(
                        LocalDateTime.parse(
                            receipt.transaction.transactionDate,
                            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
                        )
                    )

                    // The line reads: formatted total immediately followed by "kr", then " - kl.
                    // ", the time, " - ", and the date.
                    val priceText = "${FormatUtil.formatDoublePrice(receipt.transaction.totalGross)}kr - kl. $dateTimeFormatter - $extractedDate"
                    // clearAndSetSemantics replaces the dashed visible text with one spoken
                    // sentence built from the same amount, time and date.
                    Text(
                        modifier = Modifier
                            .clearAndSetSemantics {  contentDescription = "Du betalte ${FormatUtil.formatDoublePrice(receipt.transaction.totalGross)} kr, klokken $dateTimeFormatter, $extractedDate" },
                        text = priceText,
                        textAlign = TextAlign.Center,
                    )

                    Spacer(modifier = Modifier.height(24.dp))

                    // Sends the whole receipt under the "RECEIPT" key and leaves the sheet open
                    // underneath; it calls startActivity on the context directly, unlike the done
                    // button.
                    RemaSmallButtonText(
                        text = stringResource(R.string.sp_shopping_gate_button_show_receipt),
                        onClick = {
                            val intent = Intent(context, SPReceiptDetailActivity::class.java)
                            intent.putExtra("RECEIPT", receipt)
                            context.startActivity(intent)
                        },
                    )

                    Spacer(modifier = Modifier.height(24.dp))
                }

            }
        }

        Spacer(modifier = Modifier.height(16.dp))
        // This banner sits outside the card, so it keeps its own neutral background and an 8dp
        // rounding.
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .background(RemaTheme.colors.surface.neutral1, RoundedCornerShape(8.dp))
                .padding(
                    horizontal = 24.dp,
                    vertical = 16.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Top alignment keeps the icon level with the first line when the text wraps, and the
            // null description marks it as decorative.
            Image(
                modifier = Modifier.align(Alignment.Top),
                painter = painterResource(id = R.drawable.ic_banner_info),
                contentDescription = null
            )
            HorizontalSpacer(8.dp)
            // The explicit fontSize and fontWeight override those values from bodyLongText, while
            // the style still supplies everything else.
            Text(
                text = stringResource(R.string.sp_shopping_gate_subheader),
                color = RemaTheme.colors.text.default,
                style = RemaTheme.typography.bodyLongText,
                fontSize = 14.sp, // TODO Add as style in theme
                fontWeight = FontWeight.W700,
            )
        }
    }
}
