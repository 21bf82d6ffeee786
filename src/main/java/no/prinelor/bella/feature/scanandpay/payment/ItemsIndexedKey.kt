/*
 * Turns a key function of index and item into a lookup by index alone.
 */
package no.prinelor.bella.feature.scanandpay.payment

class ItemsIndexedKey(val key: (Int, Any) -> Any, val items: List<Any>): (Int) -> Any{
        override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
