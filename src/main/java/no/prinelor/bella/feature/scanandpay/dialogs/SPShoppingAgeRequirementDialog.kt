/*
 * Shows a fixed notice about the age requirement for shopping, using string resources for a title
 * and a body text, followed by a divider and an OK button. The layout is built in Compose and
 * handed to the fragment as its view through setThemedContent. After the view exists, the window
 * background is cleared and the dialog is made non-cancelable, so pressing OK is the only way to
 * close it.
 */
package no.prinelor.bella.feature.scanandpay.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import no.rema.bella.R
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.component.RemaTextButton
import no.prinelor.bella.ui.compose.theme.LocalShapes
import no.prinelor.bella.ui.compose.theme.LocalTypography

class SPShoppingAgeRequirementDialog : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = setThemedContent {
        // Clipping to the themed dialog shape only shows because the window background is made
        // transparent in onViewCreated.
        Surface(shape = LocalShapes.current.dialog) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 24 dp top spacer, 16 dp gaps and 16 dp side padding set the vertical rhythm,
                // as the column adds no spacing itself.
                Spacer(modifier = Modifier.height(24.dp))

                Text(
                    text = stringResource(R.string.sp_age_requirement_message_title),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = LocalTypography.current.titlePrimaryDark
                )

                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = stringResource(R.string.sp_age_requirement_message_text),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = LocalTypography.current.bodyLongText.copy(
                        color = Color.Black,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                )

                Spacer(modifier = Modifier.height(16.dp))

                Divider(modifier = Modifier.fillMaxWidth(1f))

                // Bold 18 sp OK button whose only action is dismiss(), which closes the dialog
                // even though back presses and outside taps are blocked.
                RemaTextButton(
                    text = stringResource(R.string.ok),
                    onClick = {
                        dismiss()
                    },
                    fontWeight = FontWeight.Bold,
                    fontSize = 18.sp
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // With cancel disabled, the back key and taps outside the dialog no longer close it. This
        // is applied here, once the dialog already exists.
        setCancelable(false)
    }

    companion object
}
