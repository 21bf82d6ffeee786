/*
 * Error payload holding a code and two message strings, made Java-serializable.
 */
package no.prinelor.bella.feature.scanandpay.data.api

import java.io.Serializable

data class DatemaErrorPayload(val code: String, val internalMessage: String, val message: String) : Serializable
