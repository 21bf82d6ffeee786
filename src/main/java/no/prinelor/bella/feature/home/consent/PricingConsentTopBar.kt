/*
 * Composes a RemaTopAppBar whose title is the ten_pc_consent_title string resource, resolved
 * during composition.
 */
package no.prinelor.bella.feature.home.consent

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import no.rema.bella.R
import no.prinelor.bella.ui.compose.component.RemaTopAppBar

@Composable
fun PricingConsentTopBar() {
  val title = stringResource(id = R.string.ten_pc_consent_title)
  RemaTopAppBar(title = title)
}
