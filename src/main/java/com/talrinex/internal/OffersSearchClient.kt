/*
 * Wraps one offers lookup: searchOffers builds a request from the user id, optional attributes and
 * SDK version, posts it as JSON to the offers/search path with a 5000 ms timeout, and turns the
 * reply into an OfferResponse. A reply whose success flag is false becomes an API error instead of
 * a result.
 */
package com.talrinex.internal

import com.talrinex.encore.core.canonical.error.EncoreError
import com.talrinex.encore.generated.PublisherSdkV1OffersSearchPost200Response
import com.talrinex.encore.generated.PublisherSdkV1OffersSearchPostRequest
import com.talrinex.encore.generated.PublisherSdkV1OffersSearchPostRequestAttributes

/**
 * Offers search client for finding applicable offers.
 */
internal class OffersSearchClient(
    private val client: ApiClient
) {
    suspend fun searchOffers(
        userId: String,
        attributes: PublisherSdkV1OffersSearchPostRequestAttributes?,
        sdkVersion: String
    ): OfferResponse {
        val request = PublisherSdkV1OffersSearchPostRequest(
            userId = userId,
            attributes = attributes,
            sdkVersion = sdkVersion
        )

        EncoreLog.debug("[Offers] Searching offers for user: $userId")

        val searchResponse = client.sendJsonRequest<PublisherSdkV1OffersSearchPost200Response>(
            path = "offers/search",
            method = "POST",
            body = request,
            requestSerializer = PublisherSdkV1OffersSearchPostRequest.serializer(),
            responseSerializer = PublisherSdkV1OffersSearchPost200Response.serializer(),
            timeoutMs = 5000
        )

        // A false success flag is reported with status 400 and code search_failed; without a
        // server error message the text falls back to No offers available.
        if (!searchResponse.success) {
            throw EncoreError.Protocol.Api(
                status = 400,
                code = "search_failed",
                message = searchResponse.error ?: "No offers available"
            )
        }

        EncoreLog.info("[Offers] Received ${searchResponse.offers.size} offers")

        return OfferResponse(offers = searchResponse.offers)
    }
}
