/*
 * Builds the JSON text that pay base64-encodes as signedData: the store's GLN and name, cart total
 * and id, fixed NOK currency, and the payment reference under "timestamp".
 */
package no.prinelor.bella.feature.scanandpay.payment

import no.prinelor.bella.data.model.PublicStore
import no.prinelor.bella.feature.scanandpay.data.Cart

fun buildDataJson(
    cart: Cart,
    store: PublicStore
): String =
    "{" +
            "\"globalLocationNumber\":\"${store.GLN}\"," +
            "\"merchantName\":\"${store.name}\"," +
            "\"grossAmount\":\"${cart.total}\"," +
            "\"currency\":\"NOK\"," +
            "\"transactionId\":\"${cart.id}\"," +
            "\"timestamp\":\"${cart.paymentReference}\"" +
            "}"
