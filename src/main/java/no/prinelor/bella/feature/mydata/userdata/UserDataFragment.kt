/*
 * Fills a two-column grid with the user's data and drives the SAR and DAR request buttons from a
 * MyDataViewModel. On view creation the steps run in a fixed order. First a remote config flag
 * decides whether the DAR button shows. Next the RecyclerView gets its layout manager and a
 * UserDataAdapter. Only then are the view model streams observed, so the state observer finds the
 * adapter already in place. Button labels are read from FirebaseConfigService strings, and clicks
 * are routed through the host activity cast to MyDataNavigation.
 */
package no.prinelor.bella.feature.mydata.userdata

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import no.rema.bella.R
import no.prinelor.bella.databinding.FragmentUserDataBinding
import no.prinelor.bella.feature.mydata.AccessRequestType
import no.prinelor.bella.feature.mydata.MyDataNavigation
import no.prinelor.bella.service.firebase.FirebaseConfigService
import no.prinelor.bella.tools.delegates.viewBinding
import no.prinelor.bella.tools.extensions.observe
import no.prinelor.bella.tools.extensions.observeEvent
import no.prinelor.bella.tools.extensions.replace
import no.prinelor.bella.ui.compose.bridging.modal.MsgDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserDataFragment : Fragment(R.layout.fragment_user_data) {
    private val viewModel: MyDataViewModel by viewModel()
    private val binding by viewBinding { FragmentUserDataBinding.bind(it) }

    internal val firebaseConfigService: FirebaseConfigService by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // When the flag is false the button is GONE, yet the DAR observer below still sets its
            // text and listener, so this flag alone decides whether the button is seen.
            when (firebaseConfigService.getBoolean(DAR_BUTTON_SHOW_KEY)) {
                true -> darButton.visibility = View.VISIBLE
                false -> darButton.visibility = View.GONE
            }
        }
        binding.run {
            with(myDataRecyclerView) {
                // Items of view type 1 span both columns of the grid
                layoutManager = GridLayoutManager(context, 2).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(pos: Int): Int {
                            // Until the adapter is a UserDataAdapter the safe cast yields null,
                            // which falls into else and gives one span. For example, an item of
                            // type 1 at position 0 fills both columns, and the next two items of
                            // another type share one row.
                            return when ((myDataRecyclerView.adapter as? UserDataAdapter)?.getItemViewType(
                                pos
                            )) {
                                1 -> 2
                                else -> 1
                            }
                        }
                    }
                }
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                adapter = UserDataAdapter()
            }
        }
        viewModel.run {
            // Each emission replaces the whole item list and calls notifyDataSetChanged, so every
            // visible row rebinds; the spinner is hidden on the first delivery and stays hidden.
            observe(state) { userData ->
                (binding.myDataRecyclerView.adapter as? UserDataAdapter)?.apply {
                    items = userData
                    notifyDataSetChanged()
                }
                binding.userDataSpinner.visibility = View.GONE
            }

            // Subject access request button, texts from Firebase config
            observeEvent(getSarStateFlow()) { state ->
                with(binding.sarButton) {
                    // Any state other than ONGOING takes the else branch. Each emission replaces
                    // the previous click listener, and a click throws ClassCastException if the
                    // host activity does not implement MyDataNavigation.
                    if (state == AccessRequestState.ONGOING) {
                        binding.ongoingSarTextView.visibility = View.VISIBLE
                        text = firebaseConfigService.getString("my_data_request_sar_ongoing_button_text")
                        setOnClickListener {
                            (requireActivity() as MyDataNavigation).showAccessRequestSent(
                                AccessRequestType.SAR
                            )
                        }
                    } else {
                        binding.ongoingSarTextView.visibility = View.GONE
                        text = firebaseConfigService.getString("my_data_sar_button")
                        setOnClickListener {
                            (requireActivity() as MyDataNavigation).showEmailForm(AccessRequestType.SAR)
                        }
                    }
                }
            }

            // Data access request button, texts from Firebase config
            observeEvent(getDarStateFlow()) { state ->
                with(binding.darButton) {
                    if (state == AccessRequestState.ONGOING) {
                        binding.ongoingDarTextView.visibility = View.VISIBLE
                        text = firebaseConfigService.getString("my_data_request_dar_ongoing_button_text")
                        setOnClickListener {
                            (requireActivity() as MyDataNavigation).showAccessRequestSent(
                                AccessRequestType.DAR
                            )
                        }
                    } else {
                        binding.ongoingDarTextView.visibility = View.GONE
                        text = firebaseConfigService.getString("my_data_dar_button")
                        setOnClickListener {
                            (requireActivity() as MyDataNavigation).showEmailForm(AccessRequestType.DAR)
                        }
                    }
                }
            }

            // This flag is a local captured by the lambda, so it lives only for this view. Only
            // the first error event opens a dialog, and later ones are dropped until the view is
            // created again and the flag starts as true.
            var showErrorOnce = true
            observeEvent(errorEvent) {
                if (showErrorOnce) {
                    MsgDialog.newErrorInstance(it).replace(childFragmentManager)
                    showErrorOnce = false
                }
            }
        }
    }


    companion object {
        /**
         * Remote config key, read as a Boolean in onViewCreated to show or hide darButton.
         */
        private const val DAR_BUTTON_SHOW_KEY = "showDarButton"
    }
}
