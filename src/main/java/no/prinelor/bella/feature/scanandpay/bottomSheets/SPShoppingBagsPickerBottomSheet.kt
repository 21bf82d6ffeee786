/*
 * Shows a bottom sheet where the user picks a number of shopping bags from 0 to 7 and hands that
 * count back as a fragment result. The fragment reads its starting count from its arguments and
 * passes it to AddBagsView. AddBagsView keeps the current selection as remembered state and lays
 * out eight BagComponent tiles in two rows. Each tile reports its own number when tapped, and the
 * view stores it. The add button appears only once a number is chosen; pressing it calls back into
 * the fragment, which writes the result bundle and dismisses the sheet.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.tools.clickableWithoutRipple
import androidx.core.os.bundleOf
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.tools.extensions.setFragmentResult
import no.prinelor.bella.ui.compose.bridging.ComposeBottomSheetDialogFragment

/**
 * Renders one bag tile, which counts as selected when bagNr equals clickedBagNr; that single check
 * switches the image, the content description and the number colour together.
 */
@Composable
internal fun BagComponent(bagNr: Int, clickedBagNr: Int, setBagsClicked: (Int) -> Unit) {
    val bagImage =
        if (bagNr == clickedBagNr) painterResource(R.drawable.ic_shopping_bag_clicked) else painterResource(
            R.drawable.ic_shopping_bag
        )
    // Unselected bags get an empty content description, so only the selected bag is announced with
    // text.
    val bagImageContentDesc =
        if (bagNr == clickedBagNr) stringResource(R.string.ill_ic_shopping_bag_clicked_content_descr) else ""
    val bagNumberTextColor =
        if (bagNr == clickedBagNr) LocalColors.current.backgroundSurface else LocalColors.current.primary
    // The lambda captures bagNr, so a tap reports this tile's own number.
    val setNrOfBagsClicked = { setBagsClicked(bagNr) }
    Box(
        Modifier
            .clickableWithoutRipple(setNrOfBagsClicked)
            .padding(horizontal = 6.dp),
        contentAlignment = Alignment.TopCenter
    ) {


        Image(
            painter = bagImage,
            contentDescription = bagImageContentDesc,
        )
        // Dividing by fontScale cancels system scaling: at fontScale 1.5 the text is set to about
        // 33.3sp, which renders as large as 50sp does at scale 1.0.
        Text(
            bagNr.toString(),
            Modifier.padding(top = 20.dp),
            style = LocalTypography.current.titlePrimary.copy(
                color = bagNumberTextColor,
                // keeps the bag number size independent of the system font scale
                fontSize = (50 / LocalDensity.current.fontScale).sp
            ),
        )
    }
}

/**
 * Holds the selection locally and calls setBagsClicked only when the button is pressed, so tapping
 * tiles never closes the sheet. An initialBags of 0 starts with nothing selected. Any other value
 * is used as the selection as it is, so 3 preselects bag 3, and -1 leaves nothing selected.
 */
@Composable
private fun AddBagsView(initialBags: Int, setBagsClicked: (Int) -> Unit) {
    // -1 means no bag selected
    var clickedBagNr by remember { mutableStateOf(if (initialBags == 0) -1 else initialBags) }
    Column(
        Modifier
            .fillMaxWidth()
            .background(LocalColors.current.backgroundSurface, RoundedCornerShape(24.dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(40.dp))
        Image(
            painterResource(R.drawable.ill_sp_shopping_bag),
            stringResource(R.string.ill_sp_bag_content_descr,

                ))
        Spacer(Modifier.height(12.dp))
        Text(
            stringResource(R.string.sp_shopping_bag_title),
            style = LocalTypography.current.titlePrimary.copy(
                fontSize = 22.sp, fontWeight = FontWeight.Bold
            )
        )
        Spacer(Modifier.height(12.dp))
        Text(
            stringResource(R.string.sp_shopping_bag_text),
            style = LocalTypography.current.bodyShortText,
        )
        Spacer(Modifier.height(40.dp))
        Row(
            modifier = Modifier
                .padding(horizontal = 36.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // This row holds bags 0 to 3 and the next row holds 4 to 7, so together the two loops
            // cover every count from 0 through 7 once.
            for (bagNr in 0..3) {
                // A tap only updates clickedBagNr, and the state change recomposes every tile, so
                // the previously selected tile switches back to unselected.
                BagComponent(bagNr= bagNr, clickedBagNr = clickedBagNr, setBagsClicked = {
                    clickedBagNr = it
                } )
            }
        }
        Spacer(Modifier.height(16.dp))

        Row(
            Modifier
                .padding(horizontal = 36.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            for (bagNr in 4..7) {
                BagComponent(bagNr = bagNr, clickedBagNr, setBagsClicked = {
                    clickedBagNr = it
                })
            }
        }
        Spacer(Modifier.height(32.dp))
        // The Box has a fixed 48dp height, so the layout keeps its size whether or not the button
        // is shown.
        Box(
            Modifier
                .height(48.dp)
                .fillMaxWidth()
                .padding(horizontal = 24.dp), contentAlignment = Alignment.TopStart
        ) {
            // The button stays hidden while the selection is -1; picking bag 0 shows it and
            // reports zero bags.
            if (clickedBagNr >= 0) {
                RemaButton({ setBagsClicked(clickedBagNr) }) {
                    Text("Add bags")
                }
            }
        }
        Spacer(Modifier.height(40.dp))
    }
}

/**
 * Asks how many bags to buy. The picked count comes back as a fragment result under TAG, with the
 * key BAGS_PICKED_KEY.
 */
class SPShoppingBagsPickerBottomSheet : ComposeBottomSheetDialogFragment() {

    /**
     * The bags already in the cart; -1 when there are none.
     */
    var initialBags by fragmentArgs<Int>()

    @Composable
    override fun setContent() {
        // The bundle holds the count passed up by AddBagsView, which is 0 to 7 when it comes from
        // a tile, and the result is set before the sheet is dismissed.
        AddBagsView(initialBags) { bags ->
            setFragmentResult(bundleOf("BAGS_PICKED_KEY" to bags))
            dismiss()
        }
    }

    companion object {
        /**
         * TAG is taken at runtime from the class's simple name, "SPShoppingBagsPickerBottomSheet".
         */
        val TAG: String = SPShoppingBagsPickerBottomSheet::class.java.simpleName
    }
}
