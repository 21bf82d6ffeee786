package no.prinelor.bella.ui.compose.bridging.modal

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import kotlin.jvm.functions.Function2

/**
 * The MsgBottomSheet result listener of observeForMsgResult; target is the (title, button)
 * consumer.
 */
class ObserversLambda1(

    private val target : Any

) : FragmentResultListener {
  /**
   * Missing TITLE or BUTTON keys fall back to empty strings before the callback runs.
   */
  override fun onFragmentResult(requestKey : String, result : Bundle) {
      (target as Function2<String, String, *>).invoke(
          result.getString("TITLE") ?: "",
          result.getString("BUTTON") ?: ""
      )
  }
}
