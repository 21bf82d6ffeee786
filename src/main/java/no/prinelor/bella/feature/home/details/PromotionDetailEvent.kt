/*
 * Sealed root of promotion detail events, so every subclass must sit in this package and module.
 */
package no.prinelor.bella.feature.home.details

public sealed abstract class PromotionDetailEvent
