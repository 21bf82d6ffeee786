/*
 * Asks the user to confirm deleting their account and reports the choice to the caller through the
 * activity result. Pressing remove in the content opens a confirmation dialog. observeForMsgResult
 * then receives the pressed button, and only the delete button, when a network is available, sets
 * RESULT_CODE_DO_DELETE_USER and closes the screen. With no network the screen stays open and an
 * error dialog takes the dialog's place.
 */
package no.prinelor.bella.feature.profile.deleteuser

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import no.rema.bella.R
import no.prinelor.bella.service.device.NetworkService
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import no.prinelor.bella.tools.extensions.observeForMsgResult
import org.koin.android.ext.android.inject

class EnsureDeleteUserActivity : AppCompatActivity() {
    private val networkService by inject<NetworkService>()
    private val remoteConfig by inject<FirebaseConfigService>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setThemedContent {
            EnsureDeleteUserActivityContent {
                MsgDialog.newInstance(
                    title = getString(R.string.dialog_title_confirm_delete_user),
                    msg = getString(R.string.delete_user_dialog_description),
                    primaryButton = MsgDialog.Button(text = getString(R.string.button_delete_user), true),
                    secondaryButton = MsgDialog.Button(getString(R.string.cancel))
                ).show(supportFragmentManager)
            }
        }
        // Buttons are matched by their displayed text, so this branch and the dialog's primary
        // button must use the same string resource. Any other button, such as cancel, matches
        // nothing and does nothing.
        observeForMsgResult { _, button ->
            when (button) {
                getString(R.string.button_delete_user) -> {

                    if (networkService.isNetworkAvailable()) {
                        setResult(RESULT_CODE_DO_DELETE_USER)
                        finish()
                    } else MsgDialog.newErrorInstance(remoteConfig.getString("network_status_banner_no_connection"))
                        .replace(supportFragmentManager)
                }
            }
        }
    }

    companion object {
        /**
         * The caller checks for this code, and 505 differs from RESULT_OK (-1) and RESULT_CANCELED
         * (0).
         */
        const val RESULT_CODE_DO_DELETE_USER = 505
    }
}

/**
 * The title bar and banners over the explanation and the delete button.
 */
@Composable
fun EnsureDeleteUserActivityContent(onRemoveClicked: () -> Unit) {
    Scaffold(
        topBar = ComposableSingletonsEnsureDeleteUserActivityKt.lambda_1,
        content = ensureDeleteUserContentLambda(onRemoveClicked)
    )
}
