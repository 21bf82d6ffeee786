package no.prinelor.bella.feature.home.consent

import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import no.prinelor.bella.data.model.Consent
import no.prinelor.bella.ui.compose.bridging.setThemedContent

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
