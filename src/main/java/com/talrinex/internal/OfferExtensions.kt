package com.talrinex.internal

import com.talrinex.encore.generated.PublisherSdkV1OffersGet200ResponseOffersInner
import com.talrinex.encore.generated.PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInner
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Prefer the offer's first creative with `status == active`, else fall back to
 * the first creative in the array.
 */
internal fun PublisherSdkV1OffersGet200ResponseOffersInner.findActiveCreative() =
    creatives?.find { it.status == PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInner.Status.active }
        ?: creatives?.firstOrNull()

/**
 * Advertiser display name. Falls back to the offer name when the
 * organization or its name is missing.
 */
internal fun PublisherSdkV1OffersGet200ResponseOffersInner.getOfferName(): String? =
    organization?.name ?: name

/**
 * Destination URL for the offer. Uses the active creative's destination
 * URL when present, else the offer-level destination URL.
 */
internal fun PublisherSdkV1OffersGet200ResponseOffersInner.resolveDestinationUrl(): String =
    findActiveCreative()?.destinationUrl?.toString() ?: destinationUrl.toString()

/**
 * Returns `trackingParameters` from the active creative as a
 * `Map<String, String>`, filtering out null or non-primitive values. Null
 * when no tracking parameters are present (rather than an empty map).
 * Values coerce the underlying JSON primitive's content via
 * [JsonPrimitive.content], so numbers and booleans survive without
 * leaking their JSON quoting.
 */
internal fun PublisherSdkV1OffersGet200ResponseOffersInner.extractTrackingParameters(): Map<String, String>? {
    // Returns null when there is no creative or no parameters. If every entry is filtered out, the
    // result is an empty map instead.
    val raw = findActiveCreative()?.trackingParameters ?: return null
    return raw.entries
        .mapNotNull { (key, value) ->
            if (value is JsonNull) return@mapNotNull null
            // Objects and arrays are dropped. JsonNull is checked first because it is itself a
            // JsonPrimitive whose content reads "null".
            if (value !is JsonPrimitive) return@mapNotNull null
            // content unquotes the value, so the number 5 becomes "5" and true becomes "true".
            key to value.content
        }
        .toMap()
}
