package no.prinelor.bella.feature.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import no.prinelor.bella.tools.extensions.show
import no.prinelor.bella.data.local.CommonPreference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Order matters: a granted permission wins over any rationale, and the stored flag is read only
 * when no rationale applies. A missing flag counts as never asked.
 */
fun AppCompatActivity.checkPermission(permission: String): Permission {
    return when {
        isPermissionGranted(permission) -> Permission.GRANTED
        shouldShowRequestPermissionRationale(permission) -> Permission.SHOW_REQUEST_RATIONALE
        // Not asked before means this is the first request, otherwise only the settings screen can help
        !(object : KoinComponent {
            // A throwaway KoinComponent lets this extension reach the injected preference on any
            // activity.
            val preference: CommonPreference by inject()
        }).preference.sharedPreferences
            .getBoolean("ASKED_FOR_PERMISSION$permission", false) -> Permission.REQUEST_FIRST_TIME

        else -> Permission.SHOW_SETTINGS_FALLBACK
    }
}

fun Context.isPermissionGranted(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Where a permission stands, as checkPermission reads it.
 */
enum class Permission { GRANTED, SHOW_REQUEST_RATIONALE, REQUEST_FIRST_TIME, SHOW_SETTINGS_FALLBACK }

/**
 * Asks for a permission: the system prompt the first time, then the dialog that explains why it
 * is needed and leads on to the prompt or to the settings. The first request is remembered.
 */
fun AppCompatActivity.requestPermission(permission: String) {
    when (checkPermission(permission)) {
        Permission.GRANTED -> Unit
        Permission.REQUEST_FIRST_TIME -> {
            object : KoinComponent {
                val preference: CommonPreference by inject()
            }.preference.sharedPreferences.edit().putBoolean("ASKED_FOR_PERMISSION$permission", true).apply()
            ActivityCompat.requestPermissions(this, arrayOf(permission), 0)
        }
        else -> PermissionRequiredDialogFragment().apply { permissionType = permission }.show(supportFragmentManager)
    }
}
