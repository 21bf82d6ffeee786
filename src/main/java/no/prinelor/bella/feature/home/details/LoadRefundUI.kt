/*
 * Another stateless promotion detail event, held as a single object instance.
 */
package no.prinelor.bella.feature.home.details

public object LoadRefundUI : PromotionDetailEvent()
