package no.prinelor.bella.ui.compose.bridging.modal

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.firebase.inappmessaging.internal.DisplayCallbacksImpl
import io.reactivex.functions.Action
import kotlin.jvm.functions.Function2

/**
 * One target object serves all of these interfaces. Each method casts target to its own type, so a
 * call that does not match that type throws ClassCastException.
 */
class ObserversLambda0(

    private val target : Any

) : SQLiteEventStore.Function<SQLiteDatabase, Any?>, Action, FragmentResultListener {
  // Clears dropped log events and stamps the metrics upload time
  override fun apply(obj : SQLiteDatabase) : Any? {
      val store = target as SQLiteEventStore
      obj.compileStatement("DELETE FROM log_event_dropped").execute()
      // The wall clock value is concatenated into the SQL as a plain number.
      obj.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms="
              + store.wallClock.time).execute()
      return null
  }

  override fun run() {
      (target as DisplayCallbacksImpl).wasImpressed = true
  }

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
