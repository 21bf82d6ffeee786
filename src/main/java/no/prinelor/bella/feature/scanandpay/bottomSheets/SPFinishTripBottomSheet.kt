/*
 * Shows a confirmation bottom sheet for finishing a shopping trip, with its layout built in
 * Compose inside a dialog fragment. The fragment applies its dialog theme in onCreate, then hosts
 * FinishShoppingTripView, which reports the user's choice through a Boolean callback. On true the
 * fragment sets a fragment result code of Activity.RESULT_OK and then dismisses; on false it only
 * dismisses.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.rema.bella.R
import no.prinelor.bella.tools.extensions.setFragmentResultCode
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaOutlinedButton
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalShapes
import no.prinelor.bella.ui.compose.theme.LocalTypography
import androidx.compose.foundation.layout.Spacer

class SPFinishTripBottomSheet : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "SPFinishTripBottomSheet"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is created, or the custom bottom sheet theme
        // is not applied.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = setThemedContent {
        // Both choices close the sheet, but only the confirm path sets a result, so a listener
        // hears nothing when the user cancels.
        FinishShoppingTripView { shouldSetResult ->
            if (shouldSetResult) setFragmentResultCode(Activity.RESULT_OK, this@SPFinishTripBottomSheet)
            dismiss()
        }

        // Turns off dismissal by back press or outside tap, so the sheet closes only through one
        // of the two buttons; the safe call skips this while no dialog exists.
        dialog?.setCancelable(false)
    }
}

/**
 * Stacks an illustration, title, body text and two buttons in a scrollable column; the callback
 * gets true from the confirm button and false from the cancel button.
 */
@Composable
private fun FinishShoppingTripView(
    shouldFinishShopping: (yesHasFinishedShopping: Boolean) -> Unit
) = Column(
    modifier = Modifier
        .fillMaxWidth(1f)
        .background(
            color = LocalColors.current.backgroundSurface,
            shape = LocalShapes.current.bottomSheet,
        )
        .padding(horizontal = 24.dp)
        .verticalScroll(rememberScrollState()),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
) {
    Spacer(Modifier.height(24.dp))

    val illModifier = Modifier.height(196.dp)
    Image(
        painter = painterResource(id = R.drawable.sp_onboarding_page_first),
        contentDescription = stringResource(id = R.string.ill_sp_scanner_content_desc),
        modifier = illModifier
    )

    Spacer(Modifier.height(24.dp))
    val titleText = stringResource(id = R.string.sp_shopping_finish_title)

    // The copy keeps the other attributes of titlePrimary and only overrides size to 22sp and
    // weight to bold.
    Text(
        text = titleText,
        style = LocalTypography.current.titlePrimary.copy(
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        ),
    )

    Spacer(Modifier.height(8.dp))
    val bodyText = stringResource(id = R.string.sp_shopping_finish_text)
    Text(
        text = bodyText,
        style = LocalTypography.current.bodyLongText,
        textAlign = TextAlign.Center,
    )

    Spacer(Modifier.height(32.dp))
    val confirmBtnText = stringResource(id = R.string.sp_shopping_finish_positive_button)

    // Passing true here is what leads the fragment to set RESULT_OK.
    RemaButton(
        text = confirmBtnText,
        onClick = { shouldFinishShopping(true) }
    )

    Spacer(Modifier.height(16.dp))
    val cancelBtnText = stringResource(id = R.string.sp_shopping_finish_negative_button)

    // Passing false dismisses the sheet without setting any result.
    RemaOutlinedButton(
        text = cancelBtnText,
        onClick = { shouldFinishShopping(false) }
    )

    // The 156dp gap adds space below the buttons; since the column scrolls, the buttons stay
    // reachable on short screens.
    Spacer(Modifier.height(156.dp))
}
