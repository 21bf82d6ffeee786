package no.prinelor.bella.feature.home.dashboard

import no.prinelor.bella.data.model.CampaignOffer

/**
 * The campaign offers that the dashboard counts for its campaign section: the running campaign's
 * offers as the campaign service lists them.
 */
typealias CampaignOfferProgress = CampaignOffer
