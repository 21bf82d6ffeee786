/*
 * Shows a full-screen QR code that hands a scan-and-pay cart over to a register, then moves on
 * once the handover is confirmed. The activity reads the cart id from its intent and passes it to
 * TransferToRegisterContent, which keeps the screen on, raises brightness and renders the pending
 * screen. SPCartQrCode encodes the cart id, plus the user's GTIN once the barcode use case emits
 * one, into the QR payload. The view model's isTransferred flag drives navigation: when it turns
 * true, the main screen and the shopping feedback screen are started together.
 */
package no.prinelor.bella.feature.scanandpay.payment.subscreens

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import no.prinelor.bella.feature.barcode.BarcodeUseCase
import no.prinelor.bella.feature.main.MainActivity
import no.prinelor.bella.feature.scanandpay.gate.SPShoppingFeedbackActivity
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.tools.extensions.getActivity
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.component.RemaQRCode
import no.prinelor.bella.ui.compose.component.RemaSmallButtonText
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.tools.DisposableKeepScreenOnEffect
import no.prinelor.bella.ui.compose.tools.DisposableScreenBrighnessOverrideEffect
import no.prinelor.bella.ui.compose.tools.LaunchedIfEffect
import no.prinelor.bella.ui.compose.tools.dimenAttribute
import no.prinelor.bella.ui.compose.tools.map
import no.rema.bella.R
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

class SPTransferToRegisterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The launching intent must carry a String extra under the CART_ID key; the non-null
        // assertion throws when it is missing, before anything is shown.
        setThemedContent {
            TransferToRegisterContent(
                intent.getStringExtra(CART_ID)!!
            )
        }
    }

    companion object {
        /**
         * Intent extra key for the cart id read in onCreate.
         */
        private const val CART_ID = "CART_ID"
    }
}

@Composable
fun SPCartQrCode(cartId: String) {
    // Resolved here because stringResource is composable and cannot be called inside the semantics
    // block; clearAndSetSemantics then drops the children's own descriptions, so accessibility
    // services announce the whole group as this one string.
    val contentdescr = stringResource(id = R.string.sp_transfer_to_register_content_descr)
    ConstraintLayout(Modifier.clearAndSetSemantics {
        contentDescription = contentdescr
    }) {
        val (transferToTillQrCode, illTransferToTillQrCode, curvedArrow) = createRefs()

        Image(
            painter = painterResource(R.drawable.ill_transfer_to_till),
            modifier = Modifier
                .constrainAs(illTransferToTillQrCode) {
                    // The QR box is 210dp wide, so a 170dp start margin from its start places the
                    // illustration 40dp inside the box's right edge; the box is declared later and
                    // draws over that overlap.
                    start.linkTo(transferToTillQrCode.start, margin = 170.dp)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                },
            contentDescription = stringResource(id = R.string.ill_sp_transfer_to_register_content_descr)
        )

        Image(painter = painterResource(R.drawable.curved_arrow),
            modifier = Modifier.constrainAs(curvedArrow) {
                start.linkTo(illTransferToTillQrCode.start)
                end.linkTo(illTransferToTillQrCode.end)
                // Centred horizontally on the illustration and placed 24dp below it.
                top.linkTo(illTransferToTillQrCode.bottom, margin = 24.dp)
            },
            contentDescription = null
        )

        // Background comes before size in the chain, so the fill with 24dp rounded corners covers
        // the whole 210dp square.
        Box(
            modifier = Modifier
                .constrainAs(transferToTillQrCode) {
                    // Linking both top and bottom centres the box vertically between the 16dp top
                    // margin and the parent's bottom.
                    top.linkTo(parent.top, margin = 16.dp)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                }
                .background(
                    color = LocalColors.current.ill.backgroundPrimary, shape = RoundedCornerShape(24.dp)
                )
                .size(210.dp),
            Alignment.Center
        ) {
            val barcodeUseCase: BarcodeUseCase = koinInject()
            // Starts at null, so the first composition encodes the cart id alone; each GTIN the
            // flow emits rebuilds the payload below. For cart id abc and GTIN 123 the query
            // becomes i=abc&u=123, while a null GTIN leaves only i=abc.
            val gtinState = barcodeUseCase.gtinFlow.collectAsState(initial = null)

            // Cart id, plus the user's GTIN when available
            val transferTripQR by gtinState.map { gtin: String? ->
                "shop://selfscan.example?i=${cartId}${gtin?.let { "&u=${it}" } ?: ""}"
            }
            // Centred in the box by its alignment and redrawn whenever transferTripQR changes.
            RemaQRCode(
                transferTripQR, 200, null, backgroundResourceId = R.color.colorWhite
            )
        }
    }
}

@Composable
fun TransferToRegisterPendingContent(cartId: String) {
    val context = LocalContext.current
    // Scrollable so the fixed spacers and text stay reachable on screens shorter than the content.
    Column(
        modifier = Modifier
            .background(color = LocalColors.current.backgroundSurface)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = CenterHorizontally
    ) {

        Row(
            modifier = Modifier
                .height(dimenAttribute(R.attr.actionBarSize))
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            verticalAlignment = CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Finishes only the hosting activity; if the context does not resolve to an activity,
            // getActivity yields null and the click does nothing.
            RemaSmallButtonText(text = stringResource(id = R.string.cancel),
                onClick = {
                    context.getActivity()?.finish()
                })
        }

        Spacer(modifier = Modifier.height(124.dp))

        SPCartQrCode(cartId = cartId)
        Spacer(modifier = Modifier.height(48.dp))

        Text(
            modifier = Modifier.padding(horizontal = 24.dp),
            text = stringResource(id = R.string.sp_shopping_payment_item_transfer_to_register_header),
            style = LocalTypography.current.titlePrimary,
            fontSize = LocalTypography.current.material.h4.fontSize,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(12.dp))

        Text(
            modifier = Modifier.padding(horizontal = 24.dp),
            text = stringResource(id = R.string.sp_shopping_payment_transfer_to_register_subtitle),
            style = LocalTypography.current.bodyLongText,
            fontSize = LocalTypography.current.material.subtitle1.fontSize,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun TransferToRegisterContent(
    cartId: String,
    viewModel: SPTransferToRegisterViewModel = koinViewModel(),
    remoteConfig: FirebaseConfigService = koinInject(),
) {
    val context = LocalContext.current
    // Keeps the display awake and requests full brightness, 1.0f, while the QR code is on screen.
    DisposableKeepScreenOnEffect()
    DisposableScreenBrighnessOverrideEffect(brightness = 1.0f)
    // The effect is tied to viewModel.isTransferred, which the view model sets only after it has
    // cleared the trip.
    LaunchedIfEffect(
        condition = viewModel.isTransferred,
        effect = {
            context.getActivity()?.apply {
                val mainScreenIntent = MainActivity.newIntent(context, "OverviewFragment")
                val feedbackIntent = Intent(context, SPShoppingFeedbackActivity::class.java)
                // startActivities puts the last intent on top, so the feedback screen shows first
                // and going back from it lands on the main screen opened at OverviewFragment.
                startActivities(arrayOf(mainScreenIntent, feedbackIntent))
            }
        },
    )
    TransferToRegisterPendingContent(cartId = cartId)
}
