/*
 * Shows a screen where the user types a coupon code or scans one, and sends the result to a
 * CouponViewModel. The first overload connects the view model to the second. It collects the view
 * state, turns text edits into Set events and the submit tap into a Submit event, and starts
 * ScanCodeActivity for a result. A code that comes back from the scanner is sent as Set and then
 * Submit, so it is submitted without a tap. The second overload holds no state of its own. It
 * draws a top panel with the field, the submit button and an error line, then a lower panel with
 * the scan button.
 */
package no.prinelor.bella.feature.coupon.screens

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import no.rema.bella.R
import no.prinelor.bella.feature.coupon.CouponViewModel
import no.prinelor.bella.feature.coupon.EnterCouponCodeViewEvent
import no.prinelor.bella.feature.coupon.EnterCouponCodeViewState
import no.prinelor.bella.feature.coupon.scanner.ScanCodeActivity
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaEditText
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalShapes
import no.prinelor.bella.ui.compose.theme.LocalTypography

/**
 * Wires the view model into the stateless overload below. Recomposition follows the collected
 * viewState, so each new state from the view model redraws the screen.
 */
@Composable
fun EnterCouponCodeScreen(viewModel: CouponViewModel) {
    // The launcher is remembered across recompositions. Its callback acts only when the result
    // code is RESULT_OK.
    val activityResultLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                // If the returned intent is null or has no string under SCANNER_QR_CODE_KEY, the
                // let block is skipped and no event is sent.
                activityResult.data?.getStringExtra("SCANNER_QR_CODE_KEY")?.let {
                    // Set is sent before Submit so the scanned code is already in the state when
                    // the submit is handled.
                    viewModel.onViewEvent(EnterCouponCodeViewEvent.Set(it))
                    viewModel.onViewEvent(EnterCouponCodeViewEvent.Submit)
                }
            }
        }
    // The context is read here during composition, because the scanCoupon lambda runs later,
    // outside composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // The String passed to submitCoupon is dropped here, because the Submit event carries no code.
    EnterCouponCodeScreen(
        viewState = viewModel.viewState.collectAsState().value,
        scanCoupon = { activityResultLauncher.launch(Intent(context, ScanCodeActivity::class.java)) },
        onCouponChange = { viewModel.onViewEvent(EnterCouponCodeViewEvent.Set(it)) },
        submitCoupon = {
            viewModel.onViewEvent(EnterCouponCodeViewEvent.Submit)
        },
    )
}

/**
 * Draws the screen from viewState alone and reports every user action through the three callbacks.
 * This lets it be shown with a hand-built state.
 */
@Composable
fun EnterCouponCodeScreen(
    viewState: EnterCouponCodeViewState,
    scanCoupon: () -> Unit,
    onCouponChange: (String) -> Unit,
    submitCoupon: (String) -> Unit,
) {
    // The whole screen scrolls vertically, so the lower panel can still be reached when the screen
    // is short or the keyboard is open.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This panel has a fixed height of 200dp. The two weighted boxes split whatever height the
        // input row leaves, in equal halves. That keeps the row centred and reserves the error
        // slot even when no error is shown, so nothing jumps when a message appears.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .background(
                        color = LocalColors.current.backgroundSecondary,
                        shape = RectangleShape,
                    )
                    .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The label is aligned to the bottom of its weighted box so it sits just above the
            // field.
            Box(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.enter_coupon_code_text),
                    modifier =
                        Modifier
                            .align(Alignment.BottomStart),
                )
            }
            // The row is fixed at 45dp tall, and the button fills that height, so the button and
            // the field line up.
            Row(
                modifier = Modifier.padding(top = 8.dp, bottom = 12.dp).height(45.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
            ) {
                Box(modifier = Modifier.weight(1f)) {
                    // The field is locked while a request is busy. Its error styling follows only
                    // isErrorCritical, so a message that is not critical appears below without
                    // marking the field.
                    RemaEditText(
                        value = viewState.couponCode,
                        onValueChange = onCouponChange,
                        enabled = !viewState.isBusy,
                        error = viewState.isErrorCritical,
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                // The button is not disabled while busy; instead onClick does nothing, so the
                // button keeps its normal colours under the spinner. Repeated taps during a
                // request send nothing.
                OutlinedButton(
                    onClick = {
                        if (!viewState.isBusy) {
                            submitCoupon(viewState.couponCode)
                        }
                    },
                    modifier = Modifier.fillMaxHeight(),
                    elevation = ButtonDefaults.elevation(0.dp),
                    shape = LocalShapes.current.material.small,
                    border =
                        BorderStroke(1.dp, LocalColors.current.buttonOutlined),
                    colors =
                        ButtonDefaults.outlinedButtonColors(
                            backgroundColor = LocalColors.current.backgroundSurface,
                            contentColor = LocalColors.current.buttonOutlined,
                        ),
                ) {
                    // The spinner and the label overlap in one Box, with the spinner centred on
                    // top of the hidden label.
                    Box {
                        if (viewState.isBusy) {
                            CircularProgressIndicator(
                                modifier =
                                    Modifier
                                        .align(Alignment.Center)
                                        .size(32.dp),
                                color = LocalColors.current.buttonOutlined,
                            )
                        }
                        // Hidden rather than removed while busy, so the button keeps its size
                        Row(
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start,
                            modifier = Modifier.alpha(if (viewState.isBusy) 0f else 1f),
                        ) {
                            Text(
                                text = stringResource(R.string.go_forward_button),
                                color = LocalColors.current.buttonOutlined,
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Icon(
                                painter = painterResource(id = R.drawable.ic_right_arrow),
                                contentDescription = null,
                                tint = LocalColors.current.buttonOutlined,
                            )
                        }
                    }
                }
            }
            Box(modifier = Modifier.weight(1f)) {
                // The slot stays empty while error is null. With an error, isErrorCritical picks
                // the icon. For example, a non-null error with isErrorCritical false shows the
                // small info icon next to the message.
                if (viewState.error != null) {
                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                        Image(
                            painter =
                                if (viewState.isErrorCritical) {
                                    painterResource(id = R.drawable.ic_error)
                                } else {
                                    painterResource(id = R.drawable.ic_info_small)
                                },
                            contentDescription = null,
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // The inner Box centres the message against the icon, which keeps the
                        // alignment when the text wraps to several lines.
                        Box(Modifier.align(Alignment.CenterVertically)) {
                            Text(
                                text = viewState.error,
                                textAlign = TextAlign.Start,
                                style = LocalTypography.current.bodyShortText.copy(fontSize = 14.sp),
                            )
                        }
                    }
                }
            }
        }
        // The lower panel uses the primary background, which sets it apart from the top panel.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(
                        color = LocalColors.current.backgroundPrimary,
                        shape = RectangleShape,
                    )
                    .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(56.dp))
            Text(
                text = stringResource(R.string.optional_scan_code_text),
            )
            Spacer(modifier = Modifier.height(8.dp))
            // scanCoupon only starts the scanner. The scanned code arrives later through the
            // activity result callback in the first overload.
            RemaButton(
                onClick = scanCoupon,
            ) {
                Text(
                    text = stringResource(id = R.string.scan_bonus_code_text),
                )
            }
        }
    }
}
