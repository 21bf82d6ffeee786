/*
 * Runs the welcome screen by reacting to one-shot events from the view model: it launches the auth
 * flow for a result, shows a no-internet dialog, forwards to the main screen, or shows the landing
 * fragment, sometimes with an error dialog. onCreate registers the observer first and only then
 * calls init with the fresh-start reason. The incoming intent's data and its "bellaTabToOpen"
 * extra are passed on to whichever activity comes next. onActivityResult handles the outcome of
 * the auth flow: on success it opens OAuthCompleteActivity, on failure it shows a red snackbar,
 * and otherwise it falls back to the landing screen.
 */
package no.prinelor.bella.feature.main.welcome

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import no.rema.bella.R
import no.prinelor.bella.databinding.ActivityWelcomeBinding
import no.prinelor.bella.feature.auth.legacy.AuthActivity
import no.prinelor.bella.feature.main.MainActivity
import no.prinelor.bella.feature.main.welcome.landing.LandingFragment
import no.prinelor.bella.feature.main.welcome.landing.NoInternetDialogFragment
import no.prinelor.bella.feature.main.welcome.oathcomplete.OAuthCompleteActivity
import no.prinelor.bella.service.firebase.FirebaseAnalyticsService
import no.prinelor.bella.tools.extensions.isStillActive
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class WelcomeActivity : AppCompatActivity() {

    private val welcomeViewModel: WelcomeViewModel by viewModel()
    private var errorTextColor: Int = 0
    private var errorTextBackground: Int = 0

    companion object {
        /**
         * Clears the existing task and starts this screen in a new one. The reason extra is an
         * empty string, so init receives "" here rather than the null it gets when a launch has no
         * such extra.
         */
        fun startFresh(context: Context) {
            val startIntent = Intent(context, WelcomeActivity::class.java)

            with(startIntent) {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("extra_fresh_start_reason", "")
            }

            context.startActivity(startIntent)
        }
    }

    // Inflating the binding also sets it as the content view.
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityWelcomeBinding.inflate(layoutInflater).also { setContentView(it.root) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Both colours are resolved once here and read later by the failure snackbar in
        // onActivityResult.
        errorTextColor = ContextCompat.getColor(baseContext, R.color.colorDarkRed)
        errorTextBackground = ContextCompat.getColor(baseContext, R.color.colorLightRed)

        observeEvent(welcomeViewModel.welcomeEvents) { event ->
            when (event) {
                OnAuthenticateEvent -> {
                    FirebaseAnalyticsService.logFirebaseEvent("login_started", null)

                    Intent(this, AuthActivity::class.java).let {
                        // Any deep-link data from the launching intent is passed to the auth flow.
                        it.data = intent?.data
                        // Request code of the auth flow
                        startActivityForResult(it, 500)
                    }
                }

                ShowNoInternetWarningEvent -> {
                    // The dialog is shown only while isStillActive holds, and the try catches the
                    // IllegalStateException the fragment manager can still throw.
                    if(isStillActive()) {
                        try {
                            NoInternetDialogFragment().show(supportFragmentManager, "NoInternetDialog")
                        } catch (e: IllegalStateException) {
                            // Showing the dialog may fail depending on the activity state; only log it.
                            Timber.e(e, "noInternetWarning dialog failed")
                        }
                    }
                }

                // When the extra is absent, the tab argument falls back to an empty string. The
                // new activity fades in with no exit animation, and finish removes the welcome
                // screen from the back stack.
                GoToHomeActivityEvent -> with(
                    MainActivity.newIntent(this, intent?.getStringExtra("bellaTabToOpen") ?: "")
                ) {
                    data = intent?.data
                    startActivity(this)
                    overridePendingTransition(android.R.anim.fade_in, 0)
                    finish()
                }

                ShowLandingEvent -> {
                    setLandingScreen()
                }

                is ShowErrorMessageForReasonEvent -> {
                    // ShowLandingEvent comes just before this one, and the state flow keeps only the
                    // latest while the screen isn't started.
                    setLandingScreen()
                    MsgDialog.newErrorInstance(msg = event.reason).show(supportFragmentManager)
                }
            }
        }

        val intentExtraFreshStartReason = intent?.getStringExtra("extra_fresh_start_reason")
        welcomeViewModel.init(intentExtraFreshStartReason)
    }

    private fun setLandingScreen() {
        // This guard keeps an existing LandingFragment from being replaced. An error event can
        // follow a landing event, and both call this method.
        if (supportFragmentManager.findFragmentById(R.id.mainFragment) is LandingFragment)
            return

        // commitAllowingStateLoss lets this run after state has been saved, for example from
        // onActivityResult. executePendingTransactions applies the change at once, so a later
        // findFragmentById sees the new fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.mainFragment, LandingFragment())
            .commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 500: auth request; 1100: auth completed, 1000: auth failed
        if (requestCode == 500) {
            when(resultCode) {
                1100 -> with(Intent(
                    this, OAuthCompleteActivity::class.java
                )) {
                    val tabToOpen = intent?.getStringExtra("bellaTabToOpen") ?: ""
                    putExtra("bellaTabToOpen", tabToOpen)
                    setData(this@WelcomeActivity.intent.data)

                    // If no activity matches the intent, the method returns without finishing, and
                    // the welcome screen stays visible.
                    if (packageManager.resolveActivity(this, 0) == null) {
                        Timber.e("resolve activity is null")
                        return
                    }

                    // Start the new activity
                    startActivity(this)

                    // Finish the current activity
                    finish()
                }
                1000 -> {
                    with(findViewById<View>(android.R.id.content)) {
                        // A positive duration is read as milliseconds, so the snackbar stays for 7
                        // seconds.
                        val snackBar = Snackbar.make(
                            this, resources.getText(R.string.auth_error), 7000
                        )

                        val customTextColor = errorTextColor
                        val customBackgroundColor = errorTextBackground
                        // The first child of the snackbar's view is its content layout, which
                        // gives access to the message TextView for recolouring.
                        val snackbarContent = (snackBar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout

                        snackBar.view.setBackgroundTintList(ColorStateList.valueOf(customBackgroundColor))
                        snackbarContent.messageView.setTextColor(customTextColor)

                        with(snackBar) {
                            show()
                        }
                    }
                }

                else -> setLandingScreen()
            }
        }
    }
}
