package no.prinelor.bella.feature.scanandpay.shopping.compose

import android.app.AlertDialog
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import no.rema.bella.R
import no.prinelor.bella.feature.banner.Banners
import no.prinelor.bella.feature.scanandpay.data.Cart
import no.prinelor.bella.feature.scanandpay.shopping.SPShoppingViewModel
import no.prinelor.bella.ui.compose.component.RemaTopAppBarActivity
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalShapes
import no.prinelor.bella.ui.compose.theme.RemaTheme
import no.prinelor.bella.ui.compose.tools.PapirflyImageRequest
import no.prinelor.bella.ui.compose.tools.map

@Composable
fun SPShoppingScreen(
    viewModel: SPShoppingViewModel,
    onCancelClick: () -> Unit,
    onBagsButtonClick: () -> Unit,
) {
    val cartState = viewModel.cart.collectAsState()
    val scannedItem = viewModel._scannedItem.collectAsState()
    val animate = viewModel._animate.collectAsState()
    // Derived from the cart state, so the top bar and the cart content follow the same emptiness
    // value.
    val isCartEmptyState = cartState.map { IsCartEmpty(it) }
    Scaffold(
        topBar = {
            AppBar(
                hasItems = !isCartEmptyState.value,
                title = viewModel.shoppingUseCase.store?.name ?: "",
                onCancelShopping = onCancelClick,
            )
        }
    ) { contentPadding ->
        val scannerHeight = remember { mutableStateOf(200.dp) }
        Box(
            modifier = Modifier.padding(contentPadding)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The scanner reports its measured height here. AnimatedItem reads it, and until
                // the first report the 200.dp default is used.
                Scanner(
                    model = viewModel,
                    onHeightChange = { height ->
                        scannerHeight.value = height
                    },
                )
                Cart(
                    modifier = Modifier.weight(1f),
                    cartState = cartState,
                    isCartEmptyState = isCartEmptyState,
                    model = viewModel,
                    onCheckout = onBagsButtonClick,
                )
            }
            Banners()
            // AnimatedItem is declared after the Column and Banners in the same Box, so its dimmed
            // overlay is drawn over both.
            if (animate.value) {
                AnimatedItem(
                    scannedItem,
                    animate,
                    scannerHeight
                )
            }
        }
    }
}

@Composable
private fun AppBar(
    hasItems: Boolean,
    title: String,
    onCancelShopping: () -> Unit,
) {
    val context = LocalContext.current
    RemaTopAppBarActivity(title = title) {
        TextButton(
            onClick = {
                val message = if (hasItems) {
                    context.getString(R.string.Shopping_Cancel_Confirm_Message_WithItems)
                } else {
                    context.getString(R.string.Scan_And_Pay_Disclaimer)
                }
                AlertDialog.Builder(context).apply {
                    setTitle(R.string.dialog_cancel_eshopping_title)
                    setMessage(message)
                    // There is only a positive button, so dismissing the dialog in any other way
                    // leaves shopping going on.
                    setPositiveButton(R.string.Yes) { _, _ -> onCancelShopping.invoke() }
                }.show()
            }) {
            Text(
                text = stringResource(id = R.string.sp_sell_out),
                fontSize = 14.sp,
                color = RemaTheme.colors.material.secondary,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

@Composable
private fun Scanner(
    model: SPShoppingViewModel,
    onHeightChange: (Dp) -> Unit,
) {
    val context = LocalContext.current
    Box(
        modifier = Modifier.wrapContentHeight()
    ) {
        // Each barcode read by the scanner goes straight to addToCart; the first callback argument
        // is not used.
        SPShoppingBarcodeScanner(
            isScannerBusy = model._isScannerBusy.collectAsState(),
            onScannerHeightUpdated = onHeightChange,
            onScanned = { barcode ->
                model.addToCart(barcode)
            },
        )
        // Scanner visual bottom area
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(16.dp)
                // This creates bottom arc rounding
                .clip(LocalShapes.current.bottomSheet)
                .background(LocalColors.current.ill.backgroundPrimary)
        )
        // Enter barcode button: the GTIN input sheet, typed or spoken
        EnterBarcodeButton(
            modifier = Modifier.align(Alignment.BottomCenter),
            onClick = GtinInputSheetOpener(model, context),
        )
    }
}

@Composable
private fun Cart(
    modifier: Modifier = Modifier,
    cartState: State<Cart?>,
    isCartEmptyState: State<Boolean>,
    model: SPShoppingViewModel,
    onCheckout: () -> Unit,
) {
    val context = LocalContext.current
    Column(
        modifier = modifier
            .background(LocalColors.current.backgroundSurface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The summary bar is shown for empty and filled carts alike.
        CartSummaryBar(
            cart = cartState.value,
        )
        // Content is swapped only when emptiness changes. Changes inside a non-empty cart update
        // FilledCart in place, because it reads cartState directly.
        AnimatedContent(
            targetState = isCartEmptyState.value,
            label = "isLoadingCartStateAnimation",
            modifier = Modifier
                .weight(1f)
                .fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) { isEmptyCart ->
            if (isEmptyCart) {
                EmptyCart()
            } else {
                // When finishing, the view model's finishShopping2 is called before onCheckout
                // hands control to the caller.
                FilledCart(
                    cart = cartState.value,
                    onFinishShopping = {
                        model.finishShopping2()
                        onCheckout()
                    },
                    decreaseCount = {
                        if (it.quantity <= 1) {
                            // At a quantity of one or less, decreasing removes the product instead
                            // of leaving it at zero.
                            model.removeFromCart(it.id)
                        } else {
                            model.decreaseProductCount(it.id)
                        }
                    },
                    removeProduct = {
                        model.removeFromCart(it.id)
                    },
                    onViewEvent = model::onViewEvent,
                )
            }
        }
        // Keyed on whether the cart is non-empty, so the beep plays when the cart goes from empty
        // to non-empty, and on first composition if it already has items. It does not play for
        // each extra item added.
        LaunchedEffect(!isCartEmptyState.value) {
            if (!isCartEmptyState.value) {
                context.playSound(R.raw.beep_button_click)
            }
        }
    }
}

@Composable
internal fun FinishShoppingBottomSheetContent(
    totalPrice: Double,
    checkout: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(RemaTheme.colors.primary)
            .padding(start = 24.dp, end = 24.dp, bottom = 8.dp)
    ) {
        Row {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .semantics(mergeDescendants = true) {}
            ) {
                Text(
                    text = stringResource(id = R.string.sp_shopping_total_amount),
                    color = RemaTheme.colors.material.onPrimary,
                )
                // Zero is shown without decimals, other amounts with two decimals and a comma separator
                val amountText = (if (totalPrice == 0.0) "0" else "%.2f".format(totalPrice).replace(".", ",")) + " kr"
                // For example 12.5 is shown as "12,50 kr" and 0.0 as "0 kr".
                Text(
                    text = amountText,
                    color = RemaTheme.colors.material.onPrimary,
                    style = RemaTheme.typography.material.h2,
                )
            }
            Box(
                modifier = Modifier
                    .height(48.dp)
                    .wrapContentWidth()
                    .clip(LocalShapes.current.chipLarge)
                    .background(RemaTheme.colors.material.onPrimary)
                    .clickable(onClick = checkout),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(id = R.string.complete).uppercase(),
                    modifier = Modifier.padding(horizontal = 24.dp),
                    color = RemaTheme.colors.material.primary,
                    style = RemaTheme.typography.titlePrimary,
                )
            }
        }
    }
}

@Composable
internal fun FinishShoppingBottomSheetTop(modifier: Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(24.dp)
            .clip(LocalShapes.current.bottomSheet)
            .background(LocalColors.current.primary)
    )
}

@Composable
fun AnimatedItem(
    scannedItem: State<String?>,
    animate: State<Boolean>,
    scannerHeight: State<Dp>,
) {
    // Both Animatables live only while AnimatedItem is in the composition. The screen removes it
    // when animate is false, so every scan starts again from offset 0 and -20 degrees.
    val offsetY = remember { Animatable(0f) }
    val rotate = remember { Animatable(-20f) }
    // Offset and rotation share this spec so they both finish after the same 1000 ms.
    val animOptions = tween<Float>(1000, easing = EaseInOut)
    if (animate.value) {
        Box(
            modifier = Modifier
                .background(
                    color = Color.Black.copy(alpha = 0.5f),
                    shape = RectangleShape,
                )
                .fillMaxSize(1f),
            contentAlignment = Alignment.TopStart,

            ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(scannerHeight.value * 1.7f)
                    .padding(16.dp)
                    .align(Alignment.TopCenter),
                contentAlignment = Alignment.Center,
            ) {
                SubcomposeAsyncImage(
                    modifier = Modifier,
                    contentDescription = null,
                    model = PapirflyImageRequest(scannedItem.value ?: ""),
                    alignment = Alignment.Center,
                ) {
                    // The drop animation waits until the image has finished loading, whether it
                    // loaded or failed, so the card never moves while still blank.
                    if (painter.state is AsyncImagePainter.State.Success || painter.state is AsyncImagePainter.State.Error) {
                        // Offset and rotation run in separate effects so they animate at the same
                        // time. If painter.state changes, each effect restarts from its current
                        // value.
                        LaunchedEffect(key1 = painter.state) {
                            // The raw number of the scanner height is used as a dp offset. With
                            // the default 200.dp scanner the card moves from 0 to 200 dp down
                            // while it turns from -20 to 20 degrees.
                            offsetY.animateTo(
                                targetValue = scannerHeight.value.value,
                                animationSpec = animOptions
                            )
                        }
                        LaunchedEffect(key1 = painter.state) {
                            rotate.animateTo(
                                targetValue = 20f,
                                animationSpec = animOptions
                            )
                        }
                        // Draw background
                        Box(
                            modifier = Modifier
                                .size(144.dp)
                                .offset(y = offsetY.value.dp)
                                .rotate(rotate.value)
                                .clip(RoundedCornerShape(16.dp))
                                .background(color = LocalColors.current.onPrimary)
                        )
                        // Draw image
                        if (painter.state is AsyncImagePainter.State.Success) {
                            SubcomposeAsyncImageContent(
                                modifier = Modifier
                                    .offset(y = offsetY.value.dp)
                                    .rotate(rotate.value)
                                    .size(112.dp)
                                    .padding(16.dp)
                            )
                        } else {
                            // On a load error the placeholder drawable is shown on the same moving
                            // card.
                            Image(
                                painter = painterResource(id = R.drawable.ic_placeholder_product_image),
                                modifier = Modifier
                                    .offset(y = offsetY.value.dp)
                                    .rotate(rotate.value)
                                    .size(112.dp)
                                    .padding(16.dp),
                                contentDescription = null
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun SPCartBusyIndicator() {
    Box(
        modifier = Modifier.padding(10.dp),
        contentAlignment = Alignment.Center
    ) {
        // The 72 dp surface around the 64 dp indicator leaves a 4 dp circular margin that carries
        // the elevation shadow.
        Surface(
            modifier = Modifier.size(72.dp),
            shape = CircleShape,
            elevation = 8.dp,
            content = { BusyProgressIndicator(size = 64.dp) })
    }
}

@Composable
fun EnterBarcodeButton(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The outer 16 dp clip, the 2 dp padding and the inner 14 dp clip give an even 2 dp border. If
    // one radius changes, the other must change with it to keep the ring uniform.
    Box(
        modifier = modifier
            .height(32.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(LocalColors.current.ill.backgroundPrimary)
            .padding(2.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(LocalColors.current.backgroundSurface)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp)
    ) {
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = stringResource(id = R.string.sp_shopping_ender_barcode_manually),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
fun SPCartBusyIndicator(isVisible: State<Boolean>) {
    AnimatedVisibility(
        visible = isVisible.value,
        modifier = Modifier.fillMaxSize(1.0f),
        content = { SPCartBusyIndicator() }
    )
}
