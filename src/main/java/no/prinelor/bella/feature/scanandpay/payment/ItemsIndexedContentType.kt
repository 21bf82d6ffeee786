package no.prinelor.bella.feature.scanandpay.payment

// Items have no content type.
class ItemsIndexedContentType(val items: List<Any>): (Int) -> Any? {
        override fun invoke(index: Int): Any?{
            // Bounds-checks index against items. Every valid index yields null.
            items[index]
            return null
        }
}
