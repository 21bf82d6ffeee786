/*
 * Formats dates as yyyy-MM-dd to match deviation dates by string.
 */
@file:JvmName("StoreDetailsViewModelKt")

package no.prinelor.bella.feature.store.screens.details

import java.text.SimpleDateFormat

val weekdayDateFormatter = SimpleDateFormat("yyyy-MM-dd")
