package no.prinelor.bella.feature.scanandpay.store.locator

import android.app.Activity
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import com.google.android.gms.maps.MapsInitializer

import no.prinelor.bella.feature.scanandpay.bottomSheets.SPShopNotAvailableBottomSheet
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.registerForActivityResult
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.ui.compose.bridging.setThemedContent

class SPStoreLocatorActivity : AppCompatActivity() {

    private val viewModel: SPStoreLocatorViewModel by viewModel()
    private val firebaseConfigService: FirebaseConfigService by inject()

    private val activityResultLauncher = registerForActivityResult {
        if (it.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // MapsInitializer is initialized under a lock on its class before setThemedContent builds
        // the screen, so calls from other threads on the same lock run one at a time.
        applicationContext.run { synchronized(MapsInitializer::class.java) { MapsInitializer.initialize(this) } }

        // Only STORE_OPEN ends the screen, returning RESULT_OK to the caller. The other effects
        // keep it open and show a bottom sheet or error dialog on top.
        observeEvent(viewModel.viewEffect) { viewEffect ->
            when (viewEffect) {
                StoreLocatorEffect.STORE_OPEN -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                StoreLocatorEffect.STORE_NOT_OPEN -> {
                    SPShopNotAvailableBottomSheet().show(supportFragmentManager)
                }
                StoreLocatorEffect.SHOW_ERROR_DIALOG -> {
                    MsgDialog.newErrorInstance().show(supportFragmentManager)
                }
            }
        }
        setThemedContent {
            SPStoreLocatorActivity(viewModel = viewModel)
        }
    }

    companion object
}
