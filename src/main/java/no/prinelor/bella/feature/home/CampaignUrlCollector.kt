/*
 * Maps each upstream value, read as a store id, to the campaign paper URL listed for that store's
 * number in a remote-config table. Whenever any step yields null or the table fails to parse, it
 * emits the default URL instead.
 */
package no.prinelor.bella.feature.home

import kotlinx.coroutines.flow.FlowCollector

import no.rema.bella.R
import no.prinelor.bella.tools.extensions.takeIfNotBlank

@Suppress("USELESS_CAST")
class CampaignUrlCollector(
  private val downstream: FlowCollector<String>,
  private val useCase: LocalCampaignUrlUseCase
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    ((value as String?)
      ?.let { storeId: String -> useCase.storeService.getStore(storeId) }
      ?.number
      ?.toIntOrNull()
      ?.let { storeNumber ->
        kotlin.runCatching {
          // The header row is skipped, column 1 holds the store number and column 5 the URL, so
          // "a;42;b;c;d;u" maps store 42 to u. If a store appears under several URLs, the one
          // listed first wins.
          useCase.remoteConfig.getString("customer_paper")
            .split('\n')
            .drop(1)
            .mapNotNull { line: String? ->
              val parts = line?.split(';')
              val storeNr: Int? = parts?.getOrNull(1)?.toIntOrNull()
              val url: String? = parts?.getOrNull(5)
              if (storeNr == null || url == null) {
                null
              } else {
                storeNr to url
              }
            }
            .groupBy(keySelector = { it.second }, valueTransform = { it.first })
            .mapValues(transform = { it.value.toSet() })
        }.getOrNull()?.entries?.firstOrNull { storeNumber in it.value }?.key ?: defaultUrl()
      } ?: defaultUrl())
      .let { downstream.emit(it) }
  }

  /**
   * A blank remote value falls back to a fixed built-in address.
   */
  private fun defaultUrl() = useCase.remoteConfig.getString(R.string.remoteconfig_key_kundeavis_default_url)
    .takeIfNotBlank() ?: "https://www.grocery-chain.example/kampanjevarer/"
}
