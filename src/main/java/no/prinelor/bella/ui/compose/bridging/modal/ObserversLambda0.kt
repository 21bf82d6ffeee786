package no.prinelor.bella.ui.compose.bridging.modal

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import kotlin.jvm.functions.Function2

/**
 * The MsgDialog result listener of observeForMsgResult. target is the (title, button) consumer,
 * and a call with any other target throws ClassCastException.
 */
class ObserversLambda0(

    private val target : Any

) : FragmentResultListener {
  /**
   * A missing TITLE or BUTTON key reaches the callback as an empty string.
   */
  override fun onFragmentResult(requestKey : String, result : Bundle) {
      (target as Function2<String, String, *>).invoke(
          result.getString("TITLE") ?: "",
          result.getString("BUTTON") ?: ""
      )
  }
}
