/*
 * Turns an upstream flow into a Flow<String> by wrapping each collector in CampaignUrlCollector,
 * which maps every value to a campaign URL.
 */
package no.prinelor.bella.feature.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CampaignUrlFlow(
  private val upstream: Flow<Any?>,
  private val useCase: LocalCampaignUrlUseCase
) : Flow<String> {
  override suspend fun collect(collector: FlowCollector<String>) {
    upstream.collect(CampaignUrlCollector(collector, useCase))
  }
}
