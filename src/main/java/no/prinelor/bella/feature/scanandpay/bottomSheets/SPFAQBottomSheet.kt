/*
 * Shows a scan-and-pay FAQ in a bottom sheet. The fragment applies the custom theme, calls
 * disableScroll, and hosts SPFAQContent with its own dismiss. The content has a scrolling area
 * with a title, one numbered bullet per SPFAQBullet entry and a warning text. Below it sit two
 * buttons that stay outside the scroll: OK dismisses, and the outlined button opens a link read
 * from FirebaseConfigService under the key "faq_url". The service is resolved from Koin, so it
 * must be registered there before this sheet is composed.
 */
package no.prinelor.bella.feature.scanandpay.bottomSheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.rema.bella.R
import no.prinelor.bella.tools.extensions.disableScroll
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.tools.extensions.openLink
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaFaqBullet
import no.prinelor.bella.ui.compose.component.RemaOutlinedButton
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalShapes
import no.prinelor.bella.ui.compose.theme.LocalTypography
import org.koin.compose.koinInject

class SPFAQBottomSheet : BottomSheetDialogFragment() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // disableScroll is called before the Compose view is created and returned.
        disableScroll()
        return setThemedContent {
            SPFAQContent(dismiss = ::dismiss)
        }
    }
}

@Composable
private fun SPFAQContent(dismiss: () -> Unit = {}) {
    // The context is read during composition because LocalContext cannot be read inside the plain
    // click lambda that opens the link.
    val context = LocalContext.current

    // koinInject fetches the service from the Koin container during composition, and it fails if
    // no FirebaseConfigService definition is registered.
    val firebaseConfigService = koinInject<FirebaseConfigService>()

    // There is no top padding, so the 48dp spacer at the start of the scrolling area provides the
    // top gap.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                LocalColors.current.backgroundSurface,
                LocalShapes.current.bottomSheet,
            )
            .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the scrolling area only the height left after the buttons. Long FAQ
        // text then scrolls while both buttons stay visible at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(
                modifier = Modifier.height(48.dp),
            )
            Text(
                text = stringResource(R.string.sp_faq_title),
                style = LocalTypography.current.material.h3,
                textAlign = TextAlign.Center,
            )
            Spacer(
                modifier = Modifier.height(12.dp),
            )
            // Numbers follow enum declaration order and start at 1. The first entry shows 1 and
            // the third shows 3.
            SPFAQBullet.entries.forEachIndexed { idx, bullet ->
                RemaFaqBullet(
                    number = idx + 1,
                    vector = bullet.imageRes,
                    text = bullet.textRes,
                    contentDescription = bullet.contentDescrRes,
                )
            }
            Spacer(
                modifier = Modifier.height(32.dp),
            )
            Text(
                text = stringResource(R.string.sp_faq_control_warning),
                textAlign = TextAlign.Center,
            )
            Spacer(
                modifier = Modifier.height(48.dp),
            )
        }
        RemaButton(
            text = stringResource(R.string.ok),
            onClick = dismiss,
        )
        Spacer(
            modifier = Modifier.height(16.dp),
        )
        // The URL is read from remote config on each tap, not at composition, so the link uses
        // whatever value the service holds at click time.
        RemaOutlinedButton(
            text = stringResource(R.string.sp_faq_read_more_button),
            onClick = {
                context.openLink(firebaseConfigService.getString("faq_url"))
            },
        )
    }
}
