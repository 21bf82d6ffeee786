/*
 * Describes service status: a maintenance flag with description, plus minimum Android versions for
 * two version sets.
 */
package no.prinelor.bella.data.remote.api.relevate.model

data class ServiceStatus(
    val service: Service?,
    val versions: Versions?,
    val versionsPriceCut: Versions?
) {
    /**
     * maintenance is false unless set.
     */
    data class Service(
        val maintenance: Boolean = false,
        val description: String? = null
    )

    data class Versions(
        val android: Android?
    ) {
        data class Android(
            val minVersion: String?
        )
    }
}
