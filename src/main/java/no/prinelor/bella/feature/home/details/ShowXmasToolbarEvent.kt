/*
 * Event queued by PromotionDetailViewModel when the holiday type is XMAS.
 */
package no.prinelor.bella.feature.home.details

public object ShowXmasToolbarEvent : PromotionDetailEvent()
