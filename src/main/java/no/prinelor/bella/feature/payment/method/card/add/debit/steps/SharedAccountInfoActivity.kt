/*
 * Shows a static, scrollable screen about shared accounts, with an illustration, a title and a
 * description. The content is built in Compose through setThemedContent in onCreate, and colors
 * and typography come from the theme's composition locals. The back arrow and the confirm button
 * both just close the activity. Nothing is read from the intent and no result is set.
 */
package no.prinelor.bella.feature.payment.method.card.add.debit.steps

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import no.rema.bella.R
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography

class SharedAccountInfoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setThemedContent {
            // Modifier order matters here: the background fills the whole screen before the
            // padding is applied, and scrolling sits inside the 24dp padding, so the padding stays
            // fixed while the content scrolls within it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = LocalColors.current.material.surface, RectangleShape)
                    .padding(24.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The back control applies clickable before clip, so the circle shape does not
                // limit the touch area. Tapping it only calls finish.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .padding(8.dp)
                        .align(Alignment.Start)
                        .clickable { finish() }
                        .clip(CircleShape)
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_arrow_back_blue),
                        contentDescription = stringResource(R.string.content_description_navigate_back)
                    )
                }

                Image(
                    painter = painterResource(id = R.drawable.ill_verify_shared_accs),
                    contentDescription = stringResource(R.string.vipps_shared_accounts_description)
                )

                // The explicit 24.sp font size overrides whatever size the theme's title style
                // carries.
                Text(
                    modifier = Modifier.padding(24.dp),
                    text = stringResource(R.string.vipps_shared_accounts_title),
                    color = LocalColors.current.text.strong,
                    style = LocalTypography.current.title,
                    fontSize = 24.sp,
                    textAlign = TextAlign.Center
                )

                // No color or style is given here, so this text falls back to the default text
                // style and content color.
                Text(
                    text = stringResource(R.string.vipps_shared_accounts_description),
                    textAlign = TextAlign.Center
                )

                // Weight is a ColumnScope modifier, so this spacer shares the column's leftover
                // height to separate the text from the button.
                Spacer(modifier = Modifier.weight(1.2f))

                // Confirm does the same as back: it only finishes and sets no result, so a caller
                // that started this activity for a result gets the default canceled result.
                RemaButton(
                    text = stringResource(R.string.confirm),
                    onClick = {
                        finish()
                    }
                )
            }
        }
    }

    companion object
}
