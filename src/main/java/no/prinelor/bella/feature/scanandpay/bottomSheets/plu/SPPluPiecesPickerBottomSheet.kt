/*
 * Builds the Compose content of a bottom sheet where the user enters how many pieces of a cart
 * item to keep. PluPiecesPickerBottomSheetContent stacks a header, the product image with discount
 * tags, and a row holding the price, a numeric field and a save button, then overlays a spinner
 * while the view model is busy. Every piece reads and writes the same SPPluPiecesPickerViewModel:
 * the field writes its `_input` flow, the price row recomputes from it, and `_isBusy` both blocks
 * edits and drives the spinner. The save button and the keyboard's Go action call saveQuantity,
 * while back and the close icon call remove(false).
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets.plu

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.delay

import no.rema.bella.R
import no.prinelor.bella.data.model.Article
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.data.SPDiscount
import no.prinelor.bella.feature.scanandpay.shopping.compose.SPCartItemDiscountTag
import no.prinelor.bella.feature.scanandpay.shopping.compose.SPProductImage
import no.prinelor.bella.ui.compose.component.HorizontalSpacer
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.VerticalSpacer
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.tools.map
import no.prinelor.bella.ui.compose.tools.parsePrice

/**
 * Milliseconds PluPiecesInput waits after entering composition before it requests focus and opens
 * the keyboard.
 */
private const val MIN_DELAY = 150L

@Composable
fun PluPiecesInput(model: SPPluPiecesPickerViewModel) {
    // Rebuilds the field value from the model's string on each change and always puts the cursor
    // after the last character, so the model's `_input` is the only source of the text.
    val textFieldValue = model._input.collectAsState().map { value ->
        TextFieldValue(text = value, selection = TextRange(value.length))
    }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember {
        FocusRequester()
    }
    // Keyed on Unit, so this runs once each time the field enters composition: it waits MIN_DELAY,
    // then focuses the field and shows the keyboard if a controller exists.
    LaunchedEffect(Unit) {
        delay(MIN_DELAY)
        focusRequester.requestFocus()
        keyboardController?.show()
    }
    val inputStyle = LocalTypography.current.titlePrimary
    val textStyle = inputStyle.copy(color = LocalColors.current.primaryDark)
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .height(48.dp)
            .background(
                color = Color(0xFFEBF3F9),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The field never holds its own text; onValueChange only writes to the model, and the
            // new text appears once the flow emits it back.
            BasicTextField(
                value = textFieldValue.value,
                onValueChange = { value: TextFieldValue ->
                    // At most three digits; anything non-numeric clears the input
                    val input = value.annotatedString.text.take(3).toIntOrNull()?.toString() ?: ""
                    if (!model._isBusy.value) {
                        // Edits made while `_isBusy` is true are dropped, so the field keeps
                        // showing the old model value. Parsing also strips leading zeros and caps
                        // length, so "007" becomes "7" and "1234" becomes "123".
                        model._input.value = input
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester),
                textStyle = textStyle,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Go
                ),
                keyboardActions = KeyboardActions(
                    onGo = {
                        keyboardController?.hide()
                        model.saveQuantity()
                    }
                ),
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource
            )
            // Unit label shown after the digits; it sits in the same Row, so it follows the text
            // field's width.
            Text(text = stringResource(R.string.pieces))
        }
    }
}

@Composable
fun PluPiecesInputRow(item: Cart.Item, model: SPPluPiecesPickerViewModel) {
    // Both prices below derive from this string, so every accepted keystroke recomputes them.
    val input = model._input.collectAsState()
    val quantity = input.map { it.toIntOrNull() ?: 0 }
    // Price without discount for the entered count. With unit price 10.0 and input "3", this is
    // 30.0; with input "0", it is 0.0. Remembered without keys, so it keeps the first item passed
    // in.
    val originalPrice = remember {
        derivedStateOf {
            when {
                // No input: the item's unit price
                input.value.isBlank() -> {
                    item.product.price
                }
                quantity.value == 0 -> {
                    0.0
                }
                // Unit price for the entered number of pieces
                else -> {
                    item.product.price * quantity.value
                }
            }
        }
    }

    // Price after discount, taken from the item's current average per piece. With total 16.0 over
    // quantity 2 and input "3", this is 8.0 × 3 = 24.0.
    val price = remember {
        derivedStateOf {
            when {
                // No input: the item's current total
                input.value.isBlank() -> {
                    item.total
                }
                quantity.value == 0 -> {
                    0.0
                }
                // Per-piece total for the entered number of pieces
                else -> {
                    item.total / item.quantity * quantity.value
                }
            }
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .border(
                width = 1.dp,
                color = LocalColors.current.ill.backgroundSecondary,
                shape = RoundedCornerShape((16.dp))
            )
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f, true),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // In the 30.0 against 24.0 example, the original price shows struck through above the
            // current one. When the two are equal, as with an input of zero, only one price
            // appears.
            if (originalPrice.value > price.value) {
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = originalPrice.value.parsePrice(true),
                    style = LocalTypography.current.bodyLongText,
                    textDecoration = TextDecoration.LineThrough
                )
            }
            VerticalSpacer(4.dp)
            Text(
                text = price.value.parsePrice(true),
                color = when {
                    // Uses the same test as the strike-through, so the current price turns to the
                    // danger colour exactly when a higher original price is shown.
                    originalPrice.value > price.value -> {
                        LocalColors.current.danger
                    }

                    else -> {
                        LocalColors.current.primaryDark
                    }
                },
                style = LocalTypography.current.titlePrimary
            )
        }
        Box(
            modifier = Modifier.weight(1f, true),
            contentAlignment = Alignment.TopStart
        ) {
            PluPiecesInput(model = model)
        }
        Box(
            modifier = Modifier.weight(1f, true),
            contentAlignment = Alignment.TopStart
        ) {
            // Saves the same way as the keyboard's Go action, except that it leaves the keyboard
            // open.
            RemaButton(
                text = stringResource(R.string.sp_plu_pieces_save_button),
                onClick = {
                    model.saveQuantity()
                }
            )
        }
    }
}

@Composable
fun PluPiecesPickerHeader(item: Cart.Item, model: SPPluPiecesPickerViewModel) {
    // Fills the template with the product description, then locates that text inside the result so
    // it can be styled on its own.
    val source = stringResource(R.string.sp_plu_pieces_picker_subheader_template, item.product.description)
    val builder = AnnotatedString.Builder(source)
    // Takes the first occurrence of the description. If the template's fixed text also contains
    // the description, the style lands on the earlier match.
    val subheaderStart = source.indexOf(item.product.description)
    val subheaderEnd = subheaderStart + item.product.description.length
    // Applies the italic font only to the description's character range; the rest of the subheader
    // keeps the default style.
    builder.addStyle(
        style = SpanStyle(
            fontFamily = FontFamily(
                listOf(
                    Font(R.font.rema_italic)
                )
            )
        ),
        start = subheaderStart,
        end = subheaderEnd
    )
    val subheader = builder.toAnnotatedString()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // This left spacer, together with the 4dp spacer and 32dp icon on the right, balances the
        // row so the centred title sits near the middle of the sheet.
        HorizontalSpacer(36.dp)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpacer(4.dp)
            Text(
                text = stringResource(R.string.sp_plu_pieces_picker_header),
                style = LocalTypography.current.titlePrimary,
                fontSize = 22.sp,
                textAlign = TextAlign.Center
            )
            Text(
                text = subheader,
                textAlign = TextAlign.Center
            )
        }
        HorizontalSpacer(4.dp)
        Image(
            modifier = Modifier
                .size(32.dp)
                .clip(CircleShape)
                .clickable {
                    // Closing by the icon makes the same call as the system back handler in
                    // PluPiecesPickerBottomSheetContent.
                    model.remove(false)
                },
            painter = painterResource(id = R.drawable.ic_close_circle),
            contentDescription = stringResource(R.string.cancel)
        )
    }
}

@Composable
fun PluPiecesPickerProductImage(
    item: Cart.Item,
    article: Article?,
    discounts: List<SPDiscount>
) {
    // Keeps only discounts that have tag text. It is computed once per composition, so a later
    // change to `discounts` is not reflected.
    val discountTags = remember {
        discounts.mapNotNull { it.discountTagString }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Equal weighted spacers on both sides centre the image box horizontally.
        Spacer(modifier = Modifier.weight(1f, fill = true))
        Box(contentAlignment = Alignment.Center) {
            Box(modifier = Modifier.padding(vertical = 8.dp), contentAlignment = Alignment.TopStart) {
                // Uses the article's GTIN when an article is given, otherwise the barcode data
                // stored on the cart item's product.
                SPProductImage(article?.gtin ?: item.product.barcode.data, 128.dp)
            }
            // Tests the unfiltered discounts, so this row can render empty when no discount has
            // tag text.
            if (discounts.isNotEmpty()) {
                Row(
                    modifier = Modifier.align(Alignment.TopEnd),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Tags are laid out left to right and pinned to the image's top-right corner,
                    // overlapping it.
                    discountTags.forEach {
                        SPCartItemDiscountTag(
                            discountText = it,
                            height = 30.dp,
                            textSize = 17.sp
                        )
                    }
                }
            }
        }
        Spacer(modifier = Modifier.weight(1f, fill = true))
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PluPiecesPickerBottomSheetContent(item: Cart.Item, article: Article?, model: SPPluPiecesPickerViewModel) {
    // The system back gesture calls remove(false), the same as the header's close icon.
    BackHandler {
        model.remove(false)
    }
    Box(contentAlignment = Alignment.TopStart) {
        // Calculated once for this item and shared only with the image section. The price row
        // works from the item's totals instead.
        val discounts = remember { SPDiscount.forItem(item) }
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PluPiecesPickerHeader(item = item, model = model)
            VerticalSpacer(16.dp)
            PluPiecesPickerProductImage(item = item, article = article, discounts = discounts)
            VerticalSpacer(24.dp)
            PluPiecesInputRow(item = item, model = model)
        }
        // A pull-refresh indicator acting as a busy spinner: onRefresh does nothing and no
        // pullRefresh modifier is attached, so only `_isBusy` shows or hides it, centred over the
        // content.
        val isBusy = model._isBusy.collectAsState()
        PullRefreshIndicator(
            refreshing = isBusy.value,
            state = rememberPullRefreshState(refreshing = isBusy.value, onRefresh = {}),
            modifier = Modifier.align(Alignment.Center)
        )
    }
}
