/*
 * Holds one item's optional title and value, an image resource and a viewType that defaults to 0.
 */
package no.prinelor.bella.feature.mydata

data class UserData(
    val title: String?,
    val imageResource: Int,
    val value: String?,
    val viewType: Int = 0
) {
    companion object
}
