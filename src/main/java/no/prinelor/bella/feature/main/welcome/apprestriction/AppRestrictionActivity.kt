/*
 * Picks which restriction screen to show from three flags and a message carried as intent extras,
 * then puts AppRestrictionDialog into the layout's container with the chosen type and message as
 * arguments. newInstance writes the same keys that onCreate reads, so the two must stay in step.
 */
package no.prinelor.bella.feature.main.welcome.apprestriction

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import no.rema.bella.R
import no.prinelor.bella.databinding.ActivityAppRestrictionBinding

class AppRestrictionActivity : AppCompatActivity() {

    lateinit var binding: ActivityAppRestrictionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        window.navigationBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        super.onCreate(savedInstanceState)
        binding = ActivityAppRestrictionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A key missing from the extras reads as false, so an intent without minAppVersion lands
        // in the isForceUpdate case.
        intent.extras?.apply {
            val isMaintenance = getBoolean("isMaintenance")
            val minAppVersion = getBoolean("minAppVersion")
            val isMinAppVersion10Pc = getBoolean("isForceUpdate10Pc")
            val maintenanceInfo = getString("maintenanceInfo")

            // Only the first match runs, and maintenance is checked first. For example,
            // isMaintenance=false, minAppVersion=true and isForceUpdate10Pc=false gives the
            // isForceUpdate10Pc screen. If maintenance is false and both version flags are true,
            // no fragment is added.
            when {
                isMaintenance -> {
                    startAppRestrictionDialog("isMaintenance", maintenanceInfo)
                }
                !(minAppVersion) -> {
                    startAppRestrictionDialog("isForceUpdate", null)
                }
                !(isMinAppVersion10Pc) -> {
                    startAppRestrictionDialog("isForceUpdate10Pc", null)
                }
            }
        }
    }

    fun startAppRestrictionDialog(type: String, infoMsg: String?) {
        supportFragmentManager.beginTransaction().apply {
            // The DialogFragment goes into the container through replace under a fixed tag, rather
            // than being shown as its own window. commitAllowingStateLoss lets this run after
            // state is saved, but then the change can be lost on restore.
            replace(binding.mainFragment.id, AppRestrictionDialog().apply {
                arguments = bundleOf(
                    Pair("FRAGMENT_TYPE", type),
                    Pair("INFO_MESSAGE", infoMsg),
                )
            }, APP_RESTRICTION_FRAGMENT)
        }.commitAllowingStateLoss()
    }

    companion object {
        private const val APP_RESTRICTION_FRAGMENT = "AppRestrictionFragment"

        fun newInstance(
            context: Context,
            minAppVersion: Boolean,
            isMinAppVersion10Pc: Boolean,
            isMaintenance: Boolean,
            maintenanceInfo: String?,
        ) = Intent(context, AppRestrictionActivity::class.java).apply {
            putExtra("minAppVersion", minAppVersion)
            putExtra("isMaintenance", isMaintenance)
            putExtra("maintenanceInfo", maintenanceInfo)
            putExtra("isForceUpdate10Pc", isMinAppVersion10Pc)
        }
    }
}
