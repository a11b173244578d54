/*
 * Tracks one showing of an offer sheet: it holds the sheet state in a StateFlow, records views and
 * time per offer, sends analytics events and runs offer claims. The init block marks offer 0 as
 * viewed, and callers then call markOfferViewed for each offer they show. accumulateTimeSpent
 * charges time to the offer at currentIndex, so it must run before currentIndex changes, and
 * offerStartTimeMillis must be reset afterwards. dismiss ends the session with one summary event
 * and one time-spent event per offer that has recorded time.
 */
package com.talrinex.internal

import android.net.Uri
import com.talrinex.encore.generated.PublisherSdkV1OffersGet200ResponseOffersInner
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.UUID

internal class OfferSheetSession(
    offers: List<PublisherSdkV1OffersGet200ResponseOffersInner>,
    context: OfferContext,
    private val analytics: Analytics,
    private val transactions: ClaimTransactions,
    private val userId: String,
    private val variantId: String?,
) {
    /**
     * One random id per session, attached to every event sent here so the events can be grouped.
     */
    private val presentationId = UUID.randomUUID().toString()
    private val stateFlow = MutableStateFlow(OfferSheetState(offers, 0, context, false))
    val uiState: StateFlow<OfferSheetState> = stateFlow
    /**
     * Exposes the writable flow so callers can change the current index. uiState is a read-only
     * view of the same flow.
     */
    val mutableState get() = stateFlow
    private val sheetStartTimeMillis = System.currentTimeMillis()
    /**
     * Public so callers can reset it when a new offer comes on screen, since accumulateTimeSpent
     * measures from it.
     */
    var offerStartTimeMillis = System.currentTimeMillis()
    private val timeSpentByOffer = mutableMapOf<String, Double>()
    /**
     * Incremented on every view, so its size is the number of distinct offers viewed.
     */
    private val viewCountByOffer = mutableMapOf<String, Int>()
    /**
     * One impression id per offer id, reused when the same offer is shown again.
     */
    private val offerInstanceIds = mutableMapOf<String, String>()
    private val impressedOfferIds = mutableSetOf<String>()

    init {
        // With an empty offer list, nothing is tracked until dismiss.
        if (offers.isNotEmpty()) markOfferViewed(0, "initial_load")
    }

    /**
     * An index out of range returns without doing anything. Viewing offer A twice gives a view
     * count of 2, one impression event and the same instance id both times.
     */
    fun markOfferViewed(index: Int, trigger: String) {
        val offer =
            stateFlow.value.offers
                .getOrNull(index) ?: return
        val offerId = offer.id.toString()
        val instanceId = offerInstanceIds.getOrPut(offerId) { UUID.randomUUID().toString() }
        viewCountByOffer[offerId] = (viewCountByOffer[offerId] ?: 0) + 1
        // The impression event is sent only the first time an offer is shown.
        if (impressedOfferIds.add(offerId)) {
            analytics.track(OfferPresentedEvent(buildOfferContext(offer, index, instanceId), trigger), null)
        }
    }

    fun dismiss(reason: SheetDismissReason) {
        accumulateTimeSpent()
        val totalSeconds = (System.currentTimeMillis() - sheetStartTimeMillis) / 1000.0
        // This is null when currentIndex is out of range, and then all the final-offer fields are
        // sent as null.
        val cur =
            stateFlow.value.offers
                .getOrNull(stateFlow.value.currentIndex)
        analytics.track(
            OfferSheetDismissedEvent(
                presentationId = presentationId,
                variantId = variantId,
                totalTimeSpentSeconds = totalSeconds,
                dismissReason = reason,
                totalOffers = stateFlow.value.offers.size,
                offersViewed = viewCountByOffer.size,
                finalOfferIndex = stateFlow.value.currentIndex,
                finalOfferCampaignId = cur?.id?.toString(),
                finalOfferCreativeId = cur?.findActiveCreative()?.id?.toString(),
                finalOfferAdvertiserName = cur?.getOfferName(),
            ),
            null,
        )
        stateFlow.value.offers.forEachIndexed { index, offer ->
            val id = offer.id.toString()
            // Offers with no accumulated time get no event.
            val spent = timeSpentByOffer[id] ?: return@forEachIndexed
            analytics.track(
                OfferTimeSpentEvent(
                    campaignId = id,
                    advertiserName = offer.getOfferName(),
                    creativeId = offer.findActiveCreative()?.id?.toString(),
                    offerIndex = index,
                    timeSpentSeconds = spent,
                    viewCount = viewCountByOffer[id] ?: 0,
                    totalOffers = stateFlow.value.offers.size,
                    totalSheetTimeSeconds = totalSeconds,
                    dismissReason = reason,
                    presentationId = presentationId,
                    variantId = variantId,
                ),
                null,
            )
        }
    }

    /**
     * When instanceId is null, the stored impression id is used, or an empty string if the offer
     * was never marked viewed.
     */
    fun buildOfferContext(
        offer: PublisherSdkV1OffersGet200ResponseOffersInner,
        index: Int,
        instanceId: String?,
    ): OfferAnalyticsContext {
        val offerId = offer.id.toString()
        return OfferAnalyticsContext(
            campaignId = offerId,
            creativeId = offer.findActiveCreative()?.id?.toString(),
            advertiserName = offer.getOfferName(),
            impressionId = instanceId ?: offerInstanceIds[offerId].orEmpty(),
            offerIndex = index,
            totalOffers = stateFlow.value.offers.size,
            presentationId = presentationId,
            variantId = variantId,
        )
    }

    /**
     * This does not reset offerStartTimeMillis, so two calls without a reset count the same
     * interval twice. For example, a start of 1000 ms and a current time of 4500 ms adds 3.5 s.
     */
    fun accumulateTimeSpent() {
        val offer =
            stateFlow.value.offers
                .getOrNull(stateFlow.value.currentIndex) ?: return
        val offerId = offer.id.toString()
        val elapsed = (System.currentTimeMillis() - offerStartTimeMillis) / 1000.0
        timeSpentByOffer[offerId] = (timeSpentByOffer[offerId] ?: 0.0) + elapsed
    }

    suspend fun claimOffer(index: Int): ClaimResult {
        // An invalid index fails before the in-progress flag is set.
        val offer = stateFlow.value.offers.getOrNull(index) ?: return Failure(IllegalStateException("Invalid offer index"))
        stateFlow.value = stateFlow.value.copy(isClaimInProgress = true)

        return try {
            val offerId = offer.id.toString()
            // The destination URL is checked first, so a missing URL returns Failure with no
            // transaction made.
            val baseUrl = offer.resolveDestinationUrl() ?: return Failure(IllegalStateException("No destination URL"))
            // A failure while starting the transaction is caught below and returned as Failure.
            val transactionId = transactions.claim(userId = userId, campaignId = offerId)
            val builder = Uri.parse(baseUrl).buildUpon()
            // Tracking parameter values may carry a TRANSACTION_ID placeholder.
            offer.extractTrackingParameters()?.forEach { (key, value) ->
                builder.appendQueryParameter(key, value.replace("TRANSACTION_ID", transactionId))
            }
            val url = builder.build().toString()
            // Passing null makes the context use the stored impression id.
            val context = buildOfferContext(offer, index, null)
            analytics.track(OfferClaimedEvent(context, transactionId))
            EncoreLog.debug("[OfferSheet] Offer claimed: $offerId, transaction: $transactionId")
            Success(url)
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of becoming a Failure.
            // The finally block still clears the flag.
            throw e
        } catch (e: Exception) {
            EncoreLog.warn("[OfferSheet] Claim failed: ${e.message}")
            Failure(e)
        } finally {
            // This runs on every path after the flag is set, including the early return for a
            // missing URL.
            stateFlow.value = stateFlow.value.copy(isClaimInProgress = false)
        }
    }
}
