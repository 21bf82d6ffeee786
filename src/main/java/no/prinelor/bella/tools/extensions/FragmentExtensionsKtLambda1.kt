package no.prinelor.bella.tools.extensions

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

// Passes the received result bundle on to the listener.
internal class FragmentExtensionsKtLambda1(private val function: (Bundle) -> Unit) : FragmentResultListener {
    /**
     * The request key is ignored.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        function.invoke(result)
    }
}
