/*
 * Data-free singleton event, sent to the promotion detail screen as one instance.
 */
package no.prinelor.bella.feature.home.details

public object LoadReviewUI : PromotionDetailEvent()
