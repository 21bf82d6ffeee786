/*
 * Sealed hierarchy, so a when over these effects is exhaustive. Error is the only case.
 */
package no.prinelor.bella.feature.consent

sealed class ConsentDetailViewEffect {
  object Error : ConsentDetailViewEffect()
}
