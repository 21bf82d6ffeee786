/*
 * Resolves string resources through the view model's Application, so a view model needs no Context
 * of its own.
 */
package no.prinelor.bella.tools.extensions

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel

fun AndroidViewModel.getString(@StringRes resId: Int): String = getApplication<Application>().getString(resId)

/**
 * Without format arguments it uses the plain lookup.
 */
@JvmName("getStringOf")
fun getString(viewModel: AndroidViewModel, @StringRes resId: Int, vararg formatArgs: Any): String =
    if (formatArgs.isEmpty()) viewModel.getString(resId)
    else viewModel.getApplication<Application>().getString(resId, *formatArgs)
