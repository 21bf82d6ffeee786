/*
 * Shows the scan-and-pay terms screen and activates the feature when the user accepts. The
 * activity sets themed Compose content, and the composable renders a header, three bullet points
 * and two buttons. The accept button starts a coroutine that calls the private suspend extension
 * at the bottom. That extension gets SPAvailabilityUseCase from Koin and calls activate. On
 * success it finishes with RESULT_OK after a short pause; otherwise it shows an error dialog. A
 * busy flag, shared between the click handler and the button's enabled state, keeps the button
 * disabled while activation runs.
 */
package no.prinelor.bella.feature.scanandpay.activation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.feature.scanandpay.usecase.SPAvailabilityUseCase
import no.prinelor.bella.tools.extensions.activity
import no.prinelor.bella.tools.extensions.openLink
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaOutlinedButton
import no.prinelor.bella.ui.compose.theme.LocalColors
import no.prinelor.bella.ui.compose.theme.LocalTypography
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A caller starting this activity for a result gets RESULT_OK only after activation succeeds; on
 * failure the activity stays open with an error dialog.
 */
class SPTermsActivity : AppCompatActivity() {

    /**
     * Shows the terms across the whole window, wrapped in the app theme by setThemedContent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemedContent {
            SPTermsActivityContent()
        }
    }

    companion object {
    }
}

@Composable
fun SPTermsActivityContent() {
    val context = LocalContext.current
    val activity = context.activity
    val scope = rememberCoroutineScope()

    // Remembered across recompositions so the enabled state of the accept button survives redraws
    // while the coroutine is suspended.
    val isBusyState = remember { mutableStateOf(false) }

    Scaffold(
        topBar = { TopAppBar(title = {}) },
        backgroundColor = LocalColors.current.backgroundSurface,
    ) {
        // The scaffold's content padding is applied first and the fixed 24 dp margin after it, so
        // the margin sits inside the top bar's area. Vertical scrolling keeps long translated text
        // reachable on short screens.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(it)
                .padding(24.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(id = R.string.sp_terms_text_header),
                    style = LocalTypography.current.material.h3
                )
                Spacer(modifier = Modifier.height(24.dp))

                Text(
                    text = stringResource(id = R.string.sp_terms_text_bullets_header),
                    fontWeight = FontWeight.Bold,
                    style = LocalTypography.current.bodyLongText
                )

                // Each string resource becomes one row, made of a dot followed by its text, with
                // 12 dp above it.
                listOf(
                    R.string.sp_terms_text_bullet_first,
                    R.string.sp_terms_text_bullet_second,
                    R.string.sp_terms_text_bullet_third,
                ).forEach { bulletTextResource ->
                    Row(
                        modifier = Modifier
                            .padding(top = 12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The 6 dp top padding lowers the dot to sit near the first text line. The
                        // clip to CircleShape makes the rectangular background draw as a circle,
                        // coloured like short body text.
                        Box(
                            Modifier
                                .padding(top = 6.dp, end = 8.dp)
                                .size(6.dp)
                                .clip(CircleShape)
                                .background(
                                    color = LocalTypography.current.bodyShortText.color,
                                    shape = RectangleShape
                                )
                        )
                        Text(
                            text = stringResource(id = bulletTextResource),
                        )
                    }
                }
            }
            Box(Modifier.weight(1f))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // If the activity cannot be resolved from the context, the busy flag flips to true
                // and straight back to false, and nothing else happens.
                RemaButton(
                    text = stringResource(id = R.string.ok),
                    onClick = {
                        scope.launch {
                            isBusyState.value = true
                            activity?.acceptTermsUseCase()
                            isBusyState.value = false
                        }
                    },
                    enabled = !isBusyState.value,
                )
                Spacer(modifier = Modifier.height(16.dp))

                // Read during composition because stringResource is composable and cannot be
                // called inside the onClick lambda.
                val termsUrl = stringResource(id = R.string.rema_terms_url)
                RemaOutlinedButton(
                    text = stringResource(id = R.string.sp_terms_button_show_detailed),
                    onClick = {
                        activity?.openLink(termsUrl)
                    },
                )
            }
        }
    }
}

/**
 * Runs on the coroutine launched from the accept button, so the calls to finish and to the
 * fragment manager happen on the scope's dispatcher.
 */
private suspend fun AppCompatActivity.acceptTermsUseCase() {
    // An anonymous KoinComponent lets this top-level function use Koin's inject delegate without
    // the activity implementing KoinComponent.
    val spAvailabilityUseCase: SPAvailabilityUseCase = object : KoinComponent {
        val t: SPAvailabilityUseCase by inject()
    }.t
    // The boolean result alone selects the path: true closes the screen, false keeps it open.
    val isActivated = spAvailabilityUseCase.activate()
    if (isActivated) {
        // Waits 200 ms before the result is set and the activity finishes.
        delay(200)
        this.setResult(Activity.RESULT_OK)
        this.finish()
    } else {
        // The activity is not finished here, so the user can dismiss the dialog and press the
        // accept button again.
        val errorMsg = MsgDialog.newErrorInstance()
        errorMsg.replace(supportFragmentManager)
    }
}
