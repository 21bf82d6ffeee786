/*
 * Holds the GTIN prefixes that invoke classifies as deposit (Pant) items.
 */
@file:JvmName("SPGtinClassifierUseCaseKt")

package no.prinelor.bella.feature.scanandpay.usecase

internal val pantPrefixes = listOf("980", "982")
