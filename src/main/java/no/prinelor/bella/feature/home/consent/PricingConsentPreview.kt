/*
 * Previews the consent screen with 200 repeated filler sentences in the Consent's second field and
 * no children, so accepting would submit nothing.
 */
package no.prinelor.bella.feature.home.consent

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import no.prinelor.bella.data.model.Consent

@Composable
@Preview(showBackground = true)
fun PricingConsentPreview() {
  val blaBlaBla = (1..200).map { "Bla bla bla bla" }.joinToString(". ")
  val consent = Consent("id", blaBlaBla, "text", "version",
    status = Consent.Status.ACCEPTED, children = emptyList()
  )
  PricingConsentContent(consent)
}
