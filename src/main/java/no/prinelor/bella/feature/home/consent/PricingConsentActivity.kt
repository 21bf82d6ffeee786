package no.prinelor.bella.feature.home.consent

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import no.rema.bella.R
import no.prinelor.bella.service.ConsentService
import no.prinelor.bella.tools.extensions.getActivity
import no.prinelor.bella.ui.compose.component.RemaButton
import no.prinelor.bella.ui.compose.component.RemaTextButton
import no.prinelor.bella.ui.compose.theme.LocalColors
import org.koin.compose.koinInject

class PricingConsentActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val serializable: Consent? = intent.extras
      ?.let {
        // The class-typed getSerializable exists only from API 33; older versions cast the untyped
        // result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
          it.getSerializable(CONSENT_EXTRA, Consent::class.java)
        else
          it.getSerializable(CONSENT_EXTRA) as? Consent
      }
    // Without a Consent extra there is nothing to show.
    if (serializable == null)
      finish()
    else
      setThemedContent { PricingConsentContent(serializable) }
  }

  companion object {
    const val CONSENT_EXTRA = "CONSENT_EXTRA"
  }
}

@Composable
fun PricingConsentContent(
    personalPricingConsent: Consent,
    consentsService: ConsentService = koinInject(),
) {
    PricingConsentActivity(personalPricingConsent, consentsService::acceptConsent)
}

/**
 * Takes the accept action as a function, so this screen can run without a ConsentService.
 */
@Composable
fun PricingConsentActivity(personalPricingConsent: Consent, acceptConsent: suspend (Consent) -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar {}
        },
        backgroundColor = LocalColors.current.backgroundTertiary,
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxHeight()
                    .padding(horizontal = 24.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                val coroutineScope = rememberCoroutineScope()
                val processing = remember { mutableStateOf(false) }
                val context = LocalContext.current
                // May be null, in which case neither button closes the screen.
                val activity = context.getActivity()

                // weight(1f) gives the text the leftover height and lets it scroll, keeping the
                // buttons at the bottom.
                Text(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .weight(1f)
                        .padding(vertical = 24.dp),
                    text = stringResource(R.string.pricing_consent_description),
                    fontSize = 24.sp,
                )
                RemaButton(
                    text = stringResource(R.string.terms_accept),
                    onClick = {
                        if (!processing.value) {
                            // Set before launching so a second tap is ignored; it is never reset,
                            // because both paths end by finishing the activity.
                            processing.value = true

                            // This scope is cancelled when the composable leaves composition, so
                            // finishing the activity is left until after acceptConsent has
                            // returned.
                            coroutineScope.launch {
                                // Only the "pricing" child consent is accepted
                                val theConsent = personalPricingConsent.children.firstOrNull { it.id == "pricing" }
                                // With no child whose id is "pricing", nothing is accepted, but
                                // the activity still finishes.
                                theConsent?.let {
                                    acceptConsent(it)
                                }
                                activity?.finish()
                            }
                        }
                    },
                    isBusy = processing.value
                )
                Spacer(modifier = Modifier.height(16.dp))
                RemaTextButton(
                    text = stringResource(R.string.reject),
                    onClick = {
                        if (!processing.value) {
                            // Ignored while accepting, so closing cannot cancel an accept that is
                            // still in progress.
                            activity?.finish()
                        }
                    }
                )
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    )
}
