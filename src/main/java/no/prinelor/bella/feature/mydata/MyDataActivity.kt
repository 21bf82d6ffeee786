/*
 * Hosts the my-data flow in a single container, swapping between a user-data screen, an email form
 * and a request-sent screen. Each swap also sets the toolbar title from remote config strings.
 * Fragments call the MyDataNavigation methods with an AccessRequestType, which picks the title key
 * and is set on the new fragment. Back returns to the user-data screen, or finishes the activity
 * when that screen is already showing.
 */
package no.prinelor.bella.feature.mydata

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import no.rema.bella.R
import no.prinelor.bella.databinding.ActivityMyDataBinding
import no.prinelor.bella.feature.mydata.requestsent.RequestSentFragment
import no.prinelor.bella.feature.mydata.sendemail.EmailFormFragment
import no.prinelor.bella.feature.mydata.userdata.UserDataFragment
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.tools.extensions.hideKeyboard
import no.prinelor.bella.tools.extensions.observeForBackButton
import no.prinelor.bella.ui.compose.bridging.setThemedContent
import org.koin.android.ext.android.inject

class MyDataActivity : AppCompatActivity(), MyDataNavigation {
    private val firebaseConfigService: FirebaseConfigService by inject()

    // Inflating the binding also sets it as the content view
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMyDataBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(binding.toolbarUserData) {
            setSupportActionBar(toolbarUserData)
            buttonCloseToolbar.setOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
            toolbarTitle.visibility = View.VISIBLE
        }
        binding.composeViewBanner.setThemedContent(myDataActivityBanners)

        // Back hides the keyboard, then checks the hosted fragment: it finishes on the user-data
        // screen, otherwise it jumps straight back to user data, so back from request-sent skips
        // the email form.
        observeForBackButton {
            binding.parentFrame.hideKeyboard()
            if (supportFragmentManager.fragments.firstOrNull() is UserDataFragment) {
                finish()
            } else {
                showUserData()
            }
        }
        // This runs on every create, so after recreation any restored fragment is replaced by a
        // fresh user-data screen.
        showUserData()
    }

    override fun showAccessRequestSent(accessRequestType: AccessRequestType) {
        binding.toolbarUserData.toolbarTitle.text = when (accessRequestType) {
            AccessRequestType.SAR -> firebaseConfigService.getString("my_data_email_form_fragment_toolbar_title_sar")
            AccessRequestType.DAR -> firebaseConfigService.getString("my_data_email_form_fragment_toolbar_title_dar")
        }
        val requestSentFragment = RequestSentFragment().apply { this.accessRequestType = accessRequestType }
        showFragment(requestSentFragment)
    }

    override fun showEmailForm(accessRequestType: AccessRequestType) {
        binding.toolbarUserData.toolbarTitle.text = when (accessRequestType) {
            AccessRequestType.SAR -> firebaseConfigService.getString("my_data_email_form_fragment_toolbar_title_sar")
            AccessRequestType.DAR -> firebaseConfigService.getString("my_data_email_form_fragment_toolbar_title_dar")
        }
        val emailFormFragment = EmailFormFragment().apply { this.accessRequestType = accessRequestType }
        showFragment(emailFormFragment)
    }

    fun showFragment(fragment: Fragment) {
        // allowStateLoss lets the swap run even after state is saved, but the change is lost if
        // the activity is then killed.
        supportFragmentManager.commit(allowStateLoss = true) {
            // Replacing once a fragment is hosted keeps one fragment in the container, so
            // firstOrNull in the back handler sees the current screen.
            if (supportFragmentManager.fragments.firstOrNull() != null) {
                replace(R.id.parentFrame, fragment)
            } else {
                add(R.id.parentFrame, fragment)
            }
        }
    }

    fun showUserData() {
        binding.toolbarUserData.toolbarTitle.text = firebaseConfigService.getString("my_data_toolbar_title")
        showFragment(UserDataFragment())
    }

    companion object
}
