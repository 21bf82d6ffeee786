/*
 * Shows the confirmation screen for a sent access request, setting its status title from the
 * request type held by the fragmentArgs delegate.
 */
package no.prinelor.bella.feature.mydata.requestsent

import android.os.Bundle
import android.view.View
import no.prinelor.bella.tools.delegates.fragmentArgs
import androidx.fragment.app.Fragment
import no.rema.bella.R
import no.prinelor.bella.databinding.FragmentRequestSentBinding
import no.prinelor.bella.feature.mydata.AccessRequestType
import no.prinelor.bella.tools.delegates.viewBinding

class RequestSentFragment : Fragment(R.layout.fragment_request_sent) {

    /**
     * Read in onViewCreated, so callers set it before the fragment's view is created.
     */
    var accessRequestType by fragmentArgs<AccessRequestType>()

    private val binding by viewBinding(FragmentRequestSentBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The when is used as a value, so it must cover every request type; a new type needs its
        // own branch here.
        binding.statusTitle.text = when (accessRequestType) {
            AccessRequestType.DAR -> getString(R.string.my_data_status_header_text_export)
            // The overview uses the general header; only the export gets its own.
            AccessRequestType.SAR -> getString(R.string.my_data_status_header_text)
        }
    }

    companion object
}
