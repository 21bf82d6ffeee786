/*
 * Shows a success confirmation in a bottom sheet, with an illustration, a title and a success icon
 * drawn with Compose. onCreate applies the sheet theme, onCreateView hosts the composable and
 * hands it the fragment's dismiss, and onViewCreated starts a timer that closes the sheet after
 * four seconds. The sheet therefore closes either on a tap anywhere in its content or when the
 * timer ends, whichever comes first.
 */
package no.prinelor.bella.feature.scanandpay.control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import no.rema.bella.R
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalShapes
import no.prinelor.bella.ui.compose.theme.LocalTypography
import no.prinelor.bella.ui.compose.tools.clickableWithoutRipple

internal class SPControlSuccessBottomSheet : BottomSheetDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle only takes effect if it is called before the dialog is built, which is why it
        // runs here and not in a later callback.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    /**
     * Passing the dismiss reference lets the composable close the fragment without holding a
     * reference to it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        setThemedContent { SPControlSuccessContent(::dismiss) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Dismiss the bottom sheet automatically after a short delay
        lifecycleScope.launch {
            // The coroutine belongs to the fragment's lifecycleScope, so it is cancelled if the
            // fragment is destroyed before the 4000 ms delay ends, for example after an earlier
            // tap dismisses the sheet.
            delay(4000L)

            // The app may be in the background by now, with the fragment's state saved.
            dismissAllowingStateLoss()
        }
    }

    companion object
}

/**
 * Spacing of 16 dp separates each pair of children, and the 88 dp bottom padding leaves more room
 * below the icon than the 32 dp above the image.
 */
@Composable
private fun SPControlSuccessContent(dismiss: () -> Unit) = Column(
    modifier = Modifier
        .fillMaxWidth()
        .background(LocalColors.current.backgroundSurface, LocalShapes.current.bottomSheet)
        .padding(start = 24.dp, top = 32.dp, end = 24.dp, bottom = 88.dp)
        .clickableWithoutRipple(onClick = dismiss),
    verticalArrangement = Arrangement.spacedBy(16.dp),
    horizontalAlignment = Alignment.CenterHorizontally
) {
    Image(
        painter = painterResource(R.drawable.ill_search),
        contentDescription = stringResource(id = R.string.ill_sp_search_content_descr),
        modifier = Modifier.height(178.dp)
    )

    Text(
        text = stringResource(id = R.string.sp_shopping_control_passed_title),
        style = LocalTypography.current.material.h4,
        textAlign = TextAlign.Center
    )

    // A null description leaves the icon out of accessibility services, because the title above
    // already says the check passed.
    Image(
        painter = painterResource(R.drawable.ic_banner_success),
        contentDescription = null,
        modifier = Modifier.size(60.dp)
    )
}
