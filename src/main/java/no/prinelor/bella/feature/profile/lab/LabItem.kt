/*
 * Immutable Feature plus two flags; equality compares all three fields.
 */
package no.prinelor.bella.feature.profile.lab

import no.prinelor.bella.service.Feature

data class LabItem(
  val feature: Feature,
  val isEnabled: Boolean,
  val isForcedByRemote: Boolean,
)
