/*
 * Keeps List<ServiceMessage> as a generic Type for Gson at runtime.
 */
package no.prinelor.bella.data.remote.api.http

import com.google.gson.reflect.TypeToken
import no.prinelor.bella.data.model.ServiceMessage

class ServiceMessageListTypeToken : TypeToken<List<ServiceMessage>>()
