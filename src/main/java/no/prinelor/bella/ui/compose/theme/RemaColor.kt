/*
 * Turns an Android colour resource id into a Compose Color, both as a Context extension and as a
 * plain function.
 */
package no.prinelor.bella.ui.compose.theme

import android.content.Context
import androidx.annotation.ColorRes
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat

fun Context.getComposeColor(@ColorRes id: Int): Color =
    Color(ContextCompat.getColor(this, id))

/**
 * Renamed on the JVM because otherwise it would clash with the extension's static signature.
 */
@JvmName("getComposeColorOf")
fun getComposeColor(context: Context, @ColorRes id: Int): Color = context.getComposeColor(id)
