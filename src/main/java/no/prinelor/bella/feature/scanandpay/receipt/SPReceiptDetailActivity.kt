/*
 * Shows a receipt screen. The activity reads a serialized receipt from its intent, closes itself
 * when none is there, and otherwise hands a Koin-built view model to ReceiptScreen. ReceiptScreen
 * puts a top bar with back and share actions above a scrolling area, while ReceiptContent draws
 * the receipt itself from an SPReceipt and a customer ID. Each purchased item goes through
 * ProductField, which stacks ProductRow with at most one weight or count line, then any discount
 * lines and a deposit line. calculateMVA groups item totals by VAT rate into a sorted map that
 * fixes the rows and order of the VAT table.
 */
package no.prinelor.bella.feature.scanandpay.receipt

import android.content.Context
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.Serializable
import java.util.TreeMap
import kotlin.jvm.internal.Ref
import no.prinelor.bella.feature.scanandpay.data.SPReceipt
import no.prinelor.bella.tools.FormatUtil
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.component.RemaQRCode
import no.prinelor.bella.ui.compose.component.RemaTopAppBar
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.theme.RemaTheme
import no.rema.bella.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Expects the receipt as a Serializable extra under the key "RECEIPT"; without it the activity
 * closes in onCreate.
 */
class SPReceiptDetailActivity : AppCompatActivity() {

    /**
     * Koin builds this lazily on first access, passing the RECEIPT extra as its only parameter.
     * That first access happens inside the content set in onCreate, which only runs after the
     * extra was found to be an SPReceipt, so the `!!` below cannot throw on that path; reading
     * this property anywhere else while the extra is missing would throw a NullPointerException.
     */
    val viewModel: SPReceiptDetailViewModel by viewModel {
        parametersOf(
            intent.extras?.let {
                when {
                    // From API 33 the typed lookup is used; asking for Serializable accepts any
                    // serializable value, and the concrete type is checked in onCreate instead.
                    SDK_INT >= TIRAMISU -> {
                        it.getSerializable(
                            "RECEIPT",
                            Serializable::class.java
                        )
                    }

                    else -> {
                        // Older API levels only offer the untyped, deprecated lookup, which
                        // returns the stored value whatever its type.
                        @Suppress("DEPRECATION")
                        it.getSerializable("RECEIPT")
                    }
                }
            }!!
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is read again, this time asking for SPReceipt. The result is used only to
        // decide whether the screen can be shown; the screen itself takes its data from the view
        // model.
        val receipt = intent.extras?.let {
            when {
                SDK_INT >= TIRAMISU -> {
                    it.getSerializable(
                        "RECEIPT",
                        SPReceipt::class.java
                    )
                }

                else -> {
                    @Suppress("DEPRECATION")
                    it.getSerializable("RECEIPT")
                }
            }
        }
        // A missing bundle, a missing key or a value of another type all reach the else branch,
        // because `is` is false for null.
        if (receipt is SPReceipt) {
            // The view model is first touched inside this content lambda, so it is created only
            // once the receipt check has passed.
            setThemedContent {
                ReceiptScreen(viewModel)
            }
        } else {
            // Closes the activity without setting any content.
            finish()
        }
    }

    companion object
}

/**
 * Deposit line under a product: a fixed label, a VAT cell showing rate 0.0, and the item's deposit
 * amount. Its half-width label, 16dp gap and single weighted spacer copy ProductRow, so the three
 * cells line up under the product's cells. The 0.0 rate also matches calculateMVA, which files
 * deposits under that same key.
 */
@Composable
fun DepositRow(
    item: SPReceipt.Transaction.Item,
) {
    val typography = LocalTypography.current.bodyShortText
    Row(
        modifier = Modifier.fillMaxWidth(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // fillMaxWidth(0.5f) gives the label half the row width, the same share as the product
        // name above it.
        Text(
            text = stringResource(R.string.sp_receipt_recycle_fee),
            modifier = Modifier.fillMaxWidth(0.5f),
            style = typography.copy(color = Color.Black, fontSize = 12.sp)
        )

        Spacer(Modifier.width(16.dp))
        Text(
            FormatUtil.formatPercentWithPostfix(0.0),
            style = typography.copy(
                color = Color.Black,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        )
        // As the only weighted child, this spacer takes all the leftover width whatever its
        // weight, which pushes the amount to the right edge.
        Spacer(Modifier.weight(0.2f))
        Text(
            text = FormatUtil.formatDoublePrice(item.depositTotalGross),
            style = typography.copy(color = Color.Black, fontSize = 12.sp)
        )
    }
}

/**
 * Draws one row per entry in discounts.discount, and nothing when that list is empty. Each row
 * puts the name on the left and the value on the right.
 */
@Composable
fun DiscountRow(discounts: SPReceipt.Transaction.Item.Discounts) {
    val typography = LocalTypography.current.bodyShortText

    for (discount in discounts.discount) {
        Row(
            modifier = Modifier.fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = discount.discountName,
                style = typography.copy(color = Color.Black, fontSize = 12.sp)
            )

            // Takes all remaining width so the discount value ends at the right edge, under the
            // product amount.
            Spacer(Modifier.weight(1f))
            // The value is prefixed with a literal minus, e.g. a discountValue of 10.0 prints as
            // "-" followed by the formatted 10.0; the number itself is not negated.
            Text(
                text = "-".plus(FormatUtil.formatDoublePrice(discount.discountValue)),
                style = typography.copy(color = Color.Black, fontSize = 12.sp)
            )
        }
    }
}

/**
 * Count line for items sold by the piece. ProductField shows it only when quantity is above 1 and
 * no price per kg is set.
 */
@Composable
fun MultipleProductsRow(item: SPReceipt.Transaction.Item) {
    Row(
        modifier = Modifier.fillMaxWidth(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        val typography = LocalTypography.current.bodyShortText
        // toInt truncates quantity, so 3.0 prints as "3" and 2.7 as "2"; originalPrice is the unit
        // price, and maxLines keeps the text on one line.
        Text(
            text = "%s stk %s kr/stk".format(
                item.quantity.toInt().toString(),
                FormatUtil.formatDoublePrice(item.originalPrice)
            ),
            maxLines = 1,
            style = typography.copy(
                color = Color.Black,
                fontSize = 12.sp
            )
        )
    }
}

/**
 * Builds the block for one item: the main product line, then the weight line or else the count
 * line, then any discount lines and a deposit line. The 14dp side padding matches the summary rows
 * in ReceiptContent, so amounts end at the same inset.
 */
@Composable
fun ProductField(
    item: SPReceipt.Transaction.Item
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Children stack in call order, so discounts always appear below the weight or count line
        // and the deposit appears last.
        Column(
            modifier = Modifier
                .fillMaxWidth(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ProductRow(item)
            // A price per kg wins over the quantity check, so a weighed item never gets the count
            // line even when its quantity is above 1. An item with quantity 1 and no price per kg
            // gets neither line. Identity comparison with null acts as a plain null check.
            if (item.pricePerKg !== null) {
                ProductWeightRow(item)
            } else if (item.quantity > 1) {
                MultipleProductsRow(item)
            }

            // Discount lines appear only when the discounts object exists; an existing object with
            // an empty list draws nothing.
            item.discounts?.let { DiscountRow(discounts = it) }
            // The line depends on hasDeposit alone, not on depositTotalGross, so a flagged item
            // with a zero deposit still gets a deposit line.
            if (item.hasDeposit) {
                DepositRow(item)
            }
        }
    }

    // This spacer is emitted after the Row, so it lands in the caller's Column and puts 18dp
    // between consecutive items.
    Spacer(Modifier.height(18.dp))
}

/**
 * Main product line in three cells: the name on the left half, the VAT rate after a 16dp gap, and
 * the amount pushed to the right edge by the only weighted spacer. The amount shown is
 * totalOriginalGross, while the VAT table built by calculateMVA sums totalGross.
 */
@Composable
fun ProductRow(item: SPReceipt.Transaction.Item) {
    val typography = LocalTypography.current.bodyShortText
    Row(
        modifier = Modifier
            .fillMaxWidth(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A missing description leaves an empty half-width cell, so the VAT and amount cells keep
        // their place.
        Text(
            text = item.itemDescription ?: "",
            modifier = Modifier.fillMaxWidth(0.5f),
            style = typography.copy(
                color = Color.Black,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        )

        Spacer(Modifier.width(16.dp))

        // Prints the item's own vatPercentage, which is the same key calculateMVA groups this item
        // under.
        Text(
            FormatUtil.formatPercentWithPostfix(item.vatPercentage),
            style = typography.copy(
                color = Color.Black,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        )

        Spacer(Modifier.weight(0.2f))

        Text(
            text = FormatUtil.formatDoublePrice(item.totalOriginalGross),
            style = typography.copy(
                color = Color.Black,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        )
    }
}

/**
 * Weight line for items priced per kilo, shown only when pricePerKg is non-null. For example,
 * quantity 0.5 with pricePerKg 40.0 prints as the formatted 0.5, then "kg à", then the formatted
 * 40.0 and "kr". Both numbers go through the price formatter, so the weight is formatted the same
 * way as an amount.
 */
@Composable
fun ProductWeightRow(item: SPReceipt.Transaction.Item) {
    Row(
        modifier = Modifier.fillMaxWidth(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        val typography = LocalTypography.current.bodyShortText
        Text(
            text = "%s kg à %s kr".format(
                FormatUtil.formatDoublePrice(item.quantity),
                FormatUtil.formatDoublePrice(item.pricePerKg)
            ),
            maxLines = 1,
            style = typography.copy(
                color = Color.Black,
                fontSize = 12.sp
            )
        )
    }
}

/**
 * Draws the full receipt from top to bottom: a QR code of the exit code, header texts, store
 * details, the timestamp, item blocks, totals, a VAT table, identifiers and a closing text. Every
 * text is coloured black on a white background regardless of theme colours. It reads only the
 * receipt and customerId, which is how ReceiptView can show it from the values it was built with.
 */
@Composable
fun ReceiptContent(receipt: SPReceipt, customerId: String) {
    // The map is recomputed on each recomposition because it is not remembered. It decides which
    // VAT rows appear and their order in all four table columns below.
    val mvaMap = calculateMVA(receipt)
    val typographyBodyShort = LocalTypography.current.bodyShortText
    // Padding comes before background, so the white fill starts inside the 24dp margin and the
    // margin shows the parent's colour.
    Column(
        modifier = Modifier
            .padding(24.dp)
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(16.dp))
        // Encodes receipt.transaction.exitCode as the QR payload, with 124 as the size argument
        // and null as the last argument.
        RemaQRCode(receipt.transaction.exitCode, 124, null)
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(id = R.string.sp_receipt_scann_through_fast_track_text),
            textAlign = TextAlign.Center,
            style = LocalTypography.current.bodyLongText.copy(color = Color.Black)
        )
        Spacer(Modifier.height(20.dp))
        Text(
            text = stringResource(id = R.string.sp_receipt_title),
            style = typographyBodyShort.copy(color = Color.Black)
        )
        Spacer(Modifier.height(20.dp))
        Text(
            text = receipt.store.name,
            style = typographyBodyShort.copy(
                color = Color.Black,
                fontWeight = FontWeight.Bold
            )
        )
        Text(
            text = receipt.store.ownerName,
            style = typographyBodyShort.copy(color = Color.Black)
        )
        // The org number fills the placeholder of the sp_receipt_org_nr string.
        Text(
            text = stringResource(
                id = R.string.sp_receipt_org_nr,
                receipt.store.ownerOrgNumber
            ),
            style = typographyBodyShort.copy(color = Color.Black)
        )

        // Puts a comma only after the address, e.g. address A, postal code P and city C print as
        // "A, P C".
        Text(
            text = "%s, %s %s".format(
                receipt.store.address,
                receipt.store.postalCode,
                receipt.store.city
            ),
            style = typographyBodyShort.copy(color = Color.Black)
        )

        Spacer(Modifier.height(32.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // transactionDate must be exactly year-month-day, a literal T, then
            // hour:minute:second, with no fraction or zone. Any other shape makes parse throw a
            // DateTimeParseException during composition.
            val dateTime = LocalDateTime.parse(
                receipt.transaction.transactionDate,
                DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
            )
            // Reformats the time as day.month.year hour:minute, dropping the seconds.
            val timeStamp = dateTime.format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"))
            Text(
                text = timeStamp,
                style = typographyBodyShort.copy(color = Color.Black, fontSize = 12.sp)
            )
        }
        Spacer(Modifier.height(18.dp))
        // Items appear in list order, one ProductField each, with no grouping by rate.
        for (item in receipt.transaction.items.item) {
            ProductField(item)
        }
        Spacer(Modifier.height(18.dp))

        Divider()
        Spacer(Modifier.height(18.dp))
        // Total row; the card row further down shows the same totalGross as the amount paid.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.sp_receipt_total_sum),
                style = RemaTheme.typography.bodyShortText.copy(
                    color = Color.Black,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            )

            Spacer(Modifier.weight(1f))
            Text(
                text = FormatUtil.formatDoublePrice(receipt.transaction.totalGross),
                style = RemaTheme.typography.bodyShortText.copy(
                    color = Color.Black,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            )
        }
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.sp_receipt_pricecut),
                style = RemaTheme.typography.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
            )

            Spacer(Modifier.weight(1f))
            // totalDiscount is printed without the minus prefix that the per-item discount lines
            // use.
            Text(
                text = FormatUtil.formatDoublePrice(receipt.transaction.totalDiscount),
                style = RemaTheme.typography.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
            )
        }
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The card label is a fixed string in code, unlike the other labels, which come from
            // string resources.
            Text(
                text = "Kortbetaling ",
                style = RemaTheme.typography.bodyShortText.copy(
                    color = Color.Black,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            )

            // Joins the payment method and the masked card number with one space.
            Text(
                text = "%s %s".format(
                    receipt.transaction.paymentMethod,
                    FormatUtil.formatMaskedVpan(receipt.transaction.maskedVpan)
                ),
                style = RemaTheme.typography.bodyShortText.copy(
                    color = Color.Black,
                    fontSize = 12.sp
                )
            )

            Spacer(Modifier.weight(1f))
            Text(
                text = FormatUtil.formatDoublePrice(receipt.transaction.totalGross),
                style = RemaTheme.typography.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
            )
        }
        Spacer(Modifier.height(16.dp))
        // The VAT table has four wrap-width columns separated by spacers weighted 0.3, 0.3 and 1,
        // which share the leftover width in those proportions; with 160dp left over the gaps are
        // 30dp, 30dp and 100dp. Every column walks the same TreeMap, so the nth entry of each
        // column belongs to the same rate, in ascending order.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.sp_receipt_mva_percent),
                    style = RemaTheme.typography.bodyShortText.copy(
                        color = Color.Black,
                        fontSize = 12.sp
                    )
                )
                Spacer(Modifier.height(14.dp))
                // Only the keys are used here; the rate labels come out ascending because mvaMap
                // is a TreeMap.
                for ((mvaProcent, _) in mvaMap) {
                    Text(
                        text = FormatUtil.formatPercentWithPostfix(mvaProcent),
                        style = LocalTypography.current.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
                    )
                }
                Spacer(Modifier.height(14.dp))
                Text(
                    text = stringResource(R.string.sp_receipt_sum),
                    style = LocalTypography.current.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
                )

            }

            Spacer(Modifier.weight(0.3f))


            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = stringResource(R.string.sp_receipt_basis),
                    style = LocalTypography.current.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
                )
                Spacer(Modifier.height(14.dp))
                // The same iteration order as the rate column keeps each basis next to its rate.
                for ((_, mvaObject) in mvaMap) {
                    Text(
                        text = FormatUtil.formatDoublePrice(mvaObject.basis),
                        style = LocalTypography.current.bodyShortText.copy(color = Color.Black, fontSize = 12.sp),
                    )
                }
                Spacer(Modifier.height(14.dp))
                // The sum rows of the basis, VAT and total columns take totalNet, totalVat and
                // totalGross from the transaction itself instead of adding up the entries above
                // them.
                Text(
                    text = FormatUtil.formatDoublePrice(receipt.transaction.totalNet),
                    style = LocalTypography.current.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
                )
            }

            Spacer(Modifier.weight(0.3f))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = stringResource(R.string.sp_receipt_mva),
                    style = LocalTypography.current.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
                )
                Spacer(Modifier.height(14.dp))
                for ((_, mvaObject) in mvaMap) {
                    Text(
                        text = FormatUtil.formatDoublePrice(mvaObject.mva),
                        style = LocalTypography.current.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
                    )
                }
                Spacer(Modifier.height(14.dp))
                Text(
                    text = FormatUtil.formatDoublePrice(receipt.transaction.totalVat),
                    style = LocalTypography.current.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
                )
            }

            Spacer(Modifier.weight(1f))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = stringResource(R.string.sp_receipt_total),
                    style = LocalTypography.current.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
                )
                Spacer(Modifier.height(14.dp))
                for ((_, mvaObject) in mvaMap) {
                    Text(
                        text = FormatUtil.formatDoublePrice(mvaObject.total),
                        style = LocalTypography.current.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
                    )
                }
                Spacer(Modifier.height(14.dp))
                Text(
                    text = FormatUtil.formatDoublePrice(receipt.transaction.totalGross),
                    style = RemaTheme.typography.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
                )
            }

        }
        Spacer(Modifier.height(16.dp))
        Divider()
        Spacer(Modifier.height(16.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.sp_receipt_data_receipt),
                style = RemaTheme.typography.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
            )
            Spacer(Modifier.weight(1f))
            // receiptNumber and naveoOrderId are turned into text with toString and get no further
            // formatting.
            Text(
                text = receipt.transaction.receiptNumber.toString(),
                style = RemaTheme.typography.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.sp_receipt_data_order_id),
                style = RemaTheme.typography.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
            )
            Spacer(Modifier.weight(1f))
            Text(
                text = receipt.transaction.naveoOrderId.toString(),
                style = RemaTheme.typography.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.sp_receipt_data_transaction_id),
                style = RemaTheme.typography.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
            )
            Spacer(Modifier.weight(1f))
            // The ID gets 70 % of the width left after the label and is right-aligned, so a long
            // value wraps inside that share instead of squeezing the label; the spacer takes
            // whatever remains.
            Text(
                text = receipt.transaction.paymentId,
                modifier = Modifier.fillMaxWidth(0.7f),
                textAlign = TextAlign.End,
                style = RemaTheme.typography.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.sp_receipt_data_transaction_id_nc),
                style = RemaTheme.typography.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
            )
            Spacer(Modifier.weight(1f))
            Text(
                text = receipt.transaction.posTransactionId,
                modifier = Modifier.fillMaxWidth(0.7f),
                textAlign = TextAlign.End,
                style = RemaTheme.typography.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.sp_receipt_data_register),
                style = RemaTheme.typography.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
            )
            Spacer(Modifier.weight(1f))
            Text(
                text = receipt.transaction.registerId,
                modifier = Modifier.fillMaxWidth(0.7f),
                textAlign = TextAlign.End,
                style = RemaTheme.typography.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.sp_receipt_data_user),
                style = RemaTheme.typography.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
            )
            Spacer(Modifier.weight(1f))
            // customerId is the only value in this block that does not come from the receipt; the
            // caller supplies it.
            Text(
                text = customerId,
                modifier = Modifier.fillMaxWidth(0.7f),
                textAlign = TextAlign.End,
                style = RemaTheme.typography.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
            )
        }

        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.sp_receipt_thanks),
            style = RemaTheme.typography.bodyShortText.copy(color = Color.Black, fontSize = 12.sp)
        )
        Spacer(Modifier.height(24.dp))
    }
}


/**
 * Screen wrapper: a Scaffold whose top bar has back and share actions and whose body is a
 * vertically scrolling surface that holds the receipt. userId and receipt come from the view model
 * as State, so changes recompose the screen. The captureView holder is created once through
 * remember and stays the same object across recompositions, which lets both the body and the share
 * action point at it.
 */
@Composable
fun ReceiptScreen(
    viewModel: SPReceiptDetailViewModel,
) {
    // Captured during composition and passed to the back and share actions, which use a Context
    // outside composition.
    val context = LocalContext.current
    // Filled by the screen content, read by the capture action in the top bar when it is tapped
    val captureView = remember { Ref.ObjectRef<MutableState<ReceiptView>?>() }
    // collectAsState with no initial value is the StateFlow overload, so both states hold a
    // current value from the first frame.
    val userId = viewModel.userId.collectAsState()
    val receipt = viewModel.receipt.collectAsState()
    // The body applies the Scaffold's paddingValues before verticalScroll, so the scrolling area
    // starts below the top bar and the whole receipt scrolls as one piece.
    Scaffold(
        topBar = {
            RemaTopAppBar(
                title = stringResource(R.string.sp_receipt),
                onClickBack = { ReceiptScreenBack(context) },
                actions = { ReceiptScreenCapture(context) { captureView } }
            )
        },
        content = { paddingValues ->
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .verticalScroll(rememberScrollState()),
                color = LocalColors.current.backgroundSecondary
            ) {
                // A progress indicator until the receipt has its number, then the receipt.
                ReceiptContent(viewModel, captureView, context, receipt, userId)
            }
        }
    )
}

/**
 * The top bar's back: closes the receipt.
 */
fun ReceiptScreenBack(context: Context) = FinishActivityAction(context)()

/**
 * The top bar's share button, for the receipt view that the holder has when it is tapped.
 */
@Composable
fun RowScope.ReceiptScreenCapture(context: Context, captureView: () -> Ref.ObjectRef<MutableState<ReceiptView>?>) =
    ReceiptShareButton(captureView(), context)

// Sums item totals per VAT rate; deposits are collected under the 0 % rate
internal fun calculateMVA(receipt: SPReceipt): TreeMap<Double, MVACountainer> {
    // A plain mutable map keeps insertion order while sums are collected; the TreeMap copy at the
    // end puts the rates in order.
    val mvaMap = mutableMapOf<Double, MVACountainer>()

    for (item in receipt.transaction.items.item) {
        // Rates are matched by exact Double equality, so 15.0 and 15.000001 would become separate
        // table rows.
        val existingMva = mvaMap[item.vatPercentage]

        if (existingMva === null) {
            // The first item at a rate seeds a new container with that item's net, VAT and gross.
            mvaMap[item.vatPercentage] =
                MVACountainer(item.totalNet, item.totalVat, item.totalGross)
        } else {
            // existingMva is the object stored in the map, so adding through it or through the map
            // lookup updates the same entry. For example, two items at rate 15.0 with
            // net/VAT/gross of 100/15/115 and 20/3/23 end as 120/18/138.
            existingMva.basis += item.totalNet
            mvaMap[item.vatPercentage]!!.mva += item.totalVat
            mvaMap[item.vatPercentage]!!.total += item.totalGross
        }

        // Each deposit adds its whole gross amount to the basis and the total of the 0.0 entry,
        // with no VAT; deposits of 2.0 and 3.0 give 5/0/5. An item whose own rate is 0.0 shares
        // that same entry, so its amounts and the deposits add up together.
        if (item.hasDeposit) {
            // Deposits are filed under rate 0.0, the same rate DepositRow prints.
            val depositPriece = 0.0
            val depositExistingMva = mvaMap[depositPriece]
            if (depositExistingMva === null) {
                mvaMap[depositPriece] =
                    MVACountainer(item.depositTotalGross, 0.0, item.depositTotalGross)
            } else {
                depositExistingMva.basis += item.depositTotalGross
                depositExistingMva.mva += 0.0
                depositExistingMva.total += item.depositTotalGross
            }
        }
    }

    // Copying into a TreeMap sorts the rates in ascending order, which the VAT table relies on;
    // the containers are shared with the first map, not copied. An empty item list gives an empty
    // map, which leaves only the headers and sum rows in the table.
    return TreeMap(mvaMap)
}
