package no.prinelor.bella.feature.scanandpay.shopping.compose
