/*
 * Gson helpers that turn failed conversions into empty strings or nulls instead of throwing.
 */
@file:JvmName("GsonDeserializersKt")

package no.prinelor.bella.data.remote.api.http

import com.google.gson.JsonElement

fun JsonElement?.asStringOrEmpty(): String = runCatching { this?.asString }.getOrNull() ?: ""

fun JsonElement.asStringOrNull(): String? = runCatching { asString }.getOrNull()

fun JsonElement.asIntOrNull(): Int? = runCatching { asInt }.getOrNull()
