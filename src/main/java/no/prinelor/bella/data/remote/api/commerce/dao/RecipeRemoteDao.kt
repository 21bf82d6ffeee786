package no.prinelor.bella.data.remote.api.commerce.dao

import no.prinelor.bella.data.remote.api.commerce.CommerceApi

/**
 * Recipe requests go through the injected CommerceApi instance.
 */
class RecipeRemoteDao(
    private val api: CommerceApi
) {

}
