/*
 * Builds the Gson instance that the API factories use. A fixed set of model types, the IdpApi
 * consents DTO and a parameterized list of service messages go through custom deserializers
 * instead of Gson's reflective field mapping. Every other type keeps Gson's default handling.
 */
package no.prinelor.bella.data

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import no.prinelor.bella.data.model.Article
import no.prinelor.bella.data.model.CampaignOffer
import no.prinelor.bella.data.model.DiscountOffer
import no.prinelor.bella.data.model.Store
import no.prinelor.bella.data.model.User
import no.prinelor.bella.data.remote.api.http.ArticleDeserializer
import no.prinelor.bella.data.remote.api.http.CampaignOfferDeserializer
import no.prinelor.bella.data.remote.api.http.ConsentDtoDeserializer
import no.prinelor.bella.data.remote.api.http.DiscountOfferDeserializer
import no.prinelor.bella.data.remote.api.http.ServiceMessageDeserializer
import no.prinelor.bella.data.remote.api.http.ServiceMessageListTypeToken
import no.prinelor.bella.data.remote.api.http.StoreDeserializer
import no.prinelor.bella.data.remote.api.http.UserDeserializer
import no.prinelor.bella.data.remote.api.idp.IdpApi

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GsonFactory: (Scope, ParametersHolder) -> Gson {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Gson {
                     // create() turns the builder's configuration into an immutable Gson, so every
                     // adapter has to be registered inside this block before it runs.
                     return GsonBuilder().let { builder ->
                          builder.apply {
                              // registerTypeAdapter matches the exact declared type, not
                              // subclasses. A field declared as a subtype of one of these models
                              // is still read by reflection.
                              registerTypeAdapter(DiscountOffer::class.java, DiscountOfferDeserializer())
                              registerTypeAdapter(Article::class.java, ArticleDeserializer())
                              registerTypeAdapter(CampaignOffer::class.java, CampaignOfferDeserializer())
                              registerTypeAdapter(User::class.java, UserDeserializer())
                              registerTypeAdapter(Store::class.java, StoreDeserializer())
                              // Keyed on the nested IdpApi.ConsentsDto class, so only values
                              // declared with exactly that type use ConsentDtoDeserializer.
                              registerTypeAdapter(IdpApi.ConsentsDto::class.java, ConsentDtoDeserializer())

                              // The token subclass carries the full generic type. The adapter is
                              // then matched against that parameterized type, not an erased raw
                              // class.
                              val token = ServiceMessageListTypeToken()
                              registerTypeAdapter(token.type, ServiceMessageDeserializer())
                          }
                     }.create()
    }
}
