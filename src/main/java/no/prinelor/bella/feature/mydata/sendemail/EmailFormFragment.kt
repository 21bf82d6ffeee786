/*
 * Collects an email address for a data request, asks for confirmation in a dialog, then submits it
 * through the view model, branching on the access request type given as a fragment argument. All
 * visible texts are read from remote config by key. A valid click opens a confirmation MsgDialog.
 * Its result is recognised by comparing the pressed button's label with the same config string
 * used to build that button. View model events then either hand navigation to the host activity or
 * show an error dialog.
 */
package no.prinelor.bella.feature.mydata.sendemail

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import no.prinelor.bella.tools.extensions.observeForMsgResult
import no.rema.bella.R
import no.prinelor.bella.databinding.FragmentEmailFormBinding
import no.prinelor.bella.feature.mydata.AccessRequestType
import no.prinelor.bella.feature.mydata.MyDataNavigation
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.tools.delegates.fragmentArgs
import no.prinelor.bella.tools.delegates.viewBinding
import no.prinelor.bella.tools.extensions.hideKeyboard
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class EmailFormFragment : Fragment(R.layout.fragment_email_form) {

    /**
     * Read from the fragment arguments; each when below has one branch for SAR and one for DAR,
     * choosing labels, texts and which view model call is made.
     */
    var accessRequestType by fragmentArgs<AccessRequestType>()
    private val firebaseConfigService: FirebaseConfigService by inject()
    private val viewModel: EmailFormViewModel by viewModel()
    private val binding by viewBinding(FragmentEmailFormBinding::bind)

    @Suppress("MagicNumber")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.requestButton.apply {
            text = when (accessRequestType) {
                AccessRequestType.SAR -> firebaseConfigService.getString("my_data_data_transparency_button_text")
                AccessRequestType.DAR -> firebaseConfigService.getString("my_data_send_button_text")
            }
            setOnClickListener {
                val emailInput = binding.inputView.text.toString().trim()
                if (emailInput.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(emailInput).matches()) {
                    binding.inputView.hideKeyboard()
                    val htmlContent = firebaseConfigService.getString("my_data_email_confirmation_dialog")
                    // The two-argument fromHtml exists only from API 24, so older devices use the
                    // deprecated overload; the result is flattened with toString below, so only
                    // the text survives and markup formatting is dropped.
                    val confirmMessage: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        @Suppress("DEPRECATION")
                        Html.fromHtml(htmlContent)
                    }
                    // The confirm button's label must equal the string compared in the result
                    // observer, because that comparison is the only way the confirmation is
                    // detected.
                    val dialog = MsgDialog.newInstance(
                        confirmMessage.toString(),
                        emailInput,
                        MsgDialog.Button(firebaseConfigService.getString("my_data_send_dialog_confirmation")),
                        MsgDialog.Button(firebaseConfigService.getString("cancel")),
                    )
                    dialog.replace(childFragmentManager)
                } else {
                    // Mark the input as invalid and show its error text
                    binding.inputView.isIndicatingError = true
                    binding.inputView.binding.textViewError.visibility = View.VISIBLE
                    binding.inputView.binding.editTextInput.background
                        .setTint(binding.inputView.colorLightRedBackground)
                }
            }
        }

        binding.inputView.apply {
            setInfo(
                when (accessRequestType) {
                    AccessRequestType.SAR -> firebaseConfigService.getString("my_data_data_transparency_text")
                    AccessRequestType.DAR -> firebaseConfigService.getString("my_data_send_text")
                }
            )
            requestFocus()
            // If showSoftInput reports the keyboard was not shown, toggleSoftInput is tried as a
            // fallback.
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (!imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
            }
        }

        // RequestSent navigates only when the hosting activity implements MyDataNavigation;
        // otherwise the event is silently ignored.
        observeEvent(viewModel.userDataEvent) { userDataEvent ->
            if (userDataEvent is EmailFormEvent.RequestSent) {
                (requireActivity() as? MyDataNavigation)?.showAccessRequestSent(accessRequestType = userDataEvent.type)
            }

            // For SAR a fixed local string resource is shown, while for DAR the message carried by
            // the event is shown.
            if (userDataEvent is EmailFormEvent.Error) {
                when (accessRequestType) {
                    AccessRequestType.SAR -> {
                        val dialog = MsgDialog.newErrorInstance(getString(R.string.my_data_sar_error_text))
                        dialog.show(childFragmentManager)
                    }
                    AccessRequestType.DAR -> {
                        val dialog = MsgDialog.newErrorInstance(userDataEvent.error)
                        dialog.replace(childFragmentManager)
                    }
                }
            }
        }

        // Any button other than the confirmation label, such as cancel, does nothing.
        observeForMsgResult { _, button ->
            val confirm = button == firebaseConfigService.getString("my_data_send_dialog_confirmation")
            if (confirm) {
                // The address is read again from the input at confirmation time, and it is trimmed
                // the same way as during validation.
                val email = binding.inputView.text.toString().trim()
                when (accessRequestType) {
                    AccessRequestType.SAR -> viewModel.sendSubjectAccessRequest(email)
                    AccessRequestType.DAR -> viewModel.sendDataAccessRequest(email)
                }
            }
        }
    }

    companion object
}
