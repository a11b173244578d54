/*
 * Records that a purchase was handed off to a delegated handler by tracking two analytics events,
 * presenting first and then handler-invoked.
 */
package com.talrinex.internal

import java.util.concurrent.CancellationException

object DelegatedHandoffTelemetry {
    fun emitHandoffTelemetry(
        analytics: Analytics,
        productId: String,
        placementId: String?,
        promoOfferId: String?,
        handlerKind: String,
    ) {
        try {
            analytics.track(IapPurchasePresentingEvent(productId = productId))
            analytics.track(
                IapHandlerInvokedEvent(
                    productId = productId,
                    placementId = placementId,
                    promoOfferId = promoOfferId,
                    handlerKind = handlerKind,
                ),
            )
        } catch (error: CancellationException) {
            // Caught before Exception because cancellation is a subclass of it; rethrowing keeps
            // coroutine cancellation from being logged as a telemetry failure.
            throw error
        } catch (error: Exception) {
            // Telemetry failures are logged, not rethrown.
            EncoreLog.warn("[Billing] Failed to emit delegated handoff telemetry: ${error.message}")
        }
    }
}
