package no.prinelor.bella.ui.compose.bridging.modal

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import kotlin.jvm.functions.Function2

class ObserversLambda1(

    private val target : Any

) : Deferred.DeferredHandler<Any>, FragmentResultListener {
  /**
   * This is only valid when target is a CrashlyticsNativeComponentDeferredProxy. The provided
   * component is stored there so that later reads can see it.
   */
  override fun handle(obj : Provider<Any>) {
      val proxy = target as CrashlyticsNativeComponentDeferredProxy
      Logger.DEFAULT_LOGGER.d("Crashlytics native component now available.", null)
      val component = obj.get() as CrashlyticsNativeComponent
      proxy.availableNativeComponent.set(component)
  }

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
