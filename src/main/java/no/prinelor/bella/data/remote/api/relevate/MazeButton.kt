/*
 * Holds the link returned by RelevateApi's survey endpoint.
 */
package no.prinelor.bella.data.remote.api.relevate

data class MazeButton(val link: String)
