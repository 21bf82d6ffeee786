/*
 * Sorts products that have any nonzero discount before those whose discount is exactly zero;
 * products within one group compare equal.
 */
package no.prinelor.bella.feature.shoppingtrips.wrapper

import java.util.Comparator

import no.prinelor.bella.data.model.Product

class ProductDiscountComparator<T> : Comparator<Product> {

    override fun compare(p1: Product, p2: Product): Int = compareValues(p1.discount == .0, p2.discount == .0)
}
