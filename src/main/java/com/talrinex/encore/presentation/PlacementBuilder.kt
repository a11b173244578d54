/*
 * Shows a placement's offers and reports how the presentation ended. The show overloads find an
 * Activity and run showInternal on the IO dispatcher. showInternal checks the experiment cohort,
 * fetches offers, opens the offer sheet on the main thread and waits for its result off it. A
 * Completed result then hands billing to the host app's purchase handler, or to the Play Billing
 * fallback when no handler is set. Every outcome reached inside showInternal's try block is passed
 * through notifyResult to the placements registry on the main thread, and the passthrough handler
 * runs whenever no offer is completed.
 */
package com.talrinex.encore.presentation

import android.app.Activity
import com.talrinex.encore.Encore
import com.talrinex.encore.IapEntitlement
import com.talrinex.encore.core.canonical.error.EncoreError
import com.talrinex.encore.core.canonical.iap.PurchaseRequest
import com.talrinex.encore.features.offers.DismissReason
import com.talrinex.encore.features.offers.PresentationResult
import com.talrinex.encore.presentation.offers.OfferSheetActivity
import com.talrinex.internal.ActivityTracker
import com.talrinex.internal.Analytics
import com.talrinex.internal.OfferContextMapper
import com.talrinex.internal.DelegatedHandoffTelemetry
import com.talrinex.internal.EncoreLog
import com.talrinex.internal.ExperimentCohort
import com.talrinex.internal.ExperimentExposureEvent
import com.talrinex.internal.OfferPresentationFailedEvent
import com.talrinex.internal.OfferPresentationSucceededEvent
import com.talrinex.internal.OfferPresentationTriggeredEvent
import com.talrinex.internal.PurchaseMapper
import com.talrinex.internal.ServiceContainer
import com.talrinex.internal.invokeOnMain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Presents the offers of a placement and hands off billing for completed presentations.
 */
public class PlacementBuilder(internal val id: String) {

    // --- Presentation API ---

    suspend fun show(activity: Activity): PresentationResult = withContext(Dispatchers.IO) {
        // Only the NotConfigured error is thrown outside showInternal's try block, so it is the
        // only error from showInternal that reaches the caller of this overload.
        showInternal(activity)
    }

    /**
     * Fire-and-forget form: the caller's scope owns the job, the PresentationResult is thrown
     * away, and any Throwable is logged instead of rethrown.
     */
    fun show(activity: Activity, scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            try {
                show(activity)
            } catch (e: Throwable) {
                EncoreLog.warn("[Placement] show() failed: ${e.message}")
            }
        }
    }

    suspend fun show(): PresentationResult {
        // A missing foreground Activity returns Dismissed(ERROR) directly, so no analytics event
        // is tracked and notifyResult is never called.
        val activity = ActivityTracker.currentActivity
            ?: run {
                EncoreLog.warn("[Placement] No foreground activity — cannot present offers")
                return PresentationResult.Dismissed(DismissReason.ERROR)
            }
        return show(activity)
    }

    /**
     * Same as the Activity-taking launcher, but the Activity is resolved from the tracker inside
     * the coroutine.
     */
    fun show(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            try {
                show()
            } catch (e: Throwable) {
                EncoreLog.warn("[Placement] show() failed: ${e.message}")
            }
        }
    }

    // --- Entitlement API ---

    fun entitlement(): IapEntitlement? = Encore.shared.currentEntitlement()

    // --- Billing handoff (called by showInternal after a completed presentation) ---

    internal suspend fun handleBilling(iapProductId: String, iapOfferId: String?, iapBasePlanId: String? = null, host: Activity? = null): PresentationResult.Dismissed? {
        // A non-null return replaces Completed as the reported result. Only a missing foreground
        // Activity produces one; every other path returns null, so Completed stands. The sheet has
        // just finished and the host may not be resumed yet, so the Activity given to show() stands in.
        val activity = ActivityTracker.currentActivity ?: host
            ?: return PresentationResult.Dismissed(DismissReason.NO_FOREGROUND).also {
                EncoreLog.warn("[Billing] No foreground Activity at billing handoff — dropping with Dismissed(NO_FOREGROUND).")
            }

        // Without a service container no billing can happen; returning null lets Completed stand
        // as the result.
        val services = Encore.services ?: return null

        val handler = Encore.shared.purchaseRequestHandler
        if (handler != null) {
            // Billing is delegated to the host app's purchaseRequestHandler.
            invokeOnMain("purchaseRequestHandler") {
                // Telemetry runs in the same main-thread block, just before the host handler gets
                // the PurchaseRequest.
                DelegatedHandoffTelemetry.emitHandoffTelemetry(
                    services.analytics, iapProductId, id, iapOfferId, "void"
                )
                handler(
                    activity,
                    PurchaseRequest(iapProductId, id, iapOfferId, iapBasePlanId)
                )
            }
            // The reconciler is told the handoff finished once invokeOnMain returns, and the
            // delegated path always keeps the Completed result.
            services.purchaseReconciler.onHandoffComplete()
            return null
        }

        // No purchaseRequestHandler = fallback to direct purchase
        EncoreLog.info("[Billing] No purchaseRequestHandler set — using native Play Billing. Set onPurchaseRequest to purchase through your subscription manager.")
        try {
            // A null result means the purchase was cancelled, and that is logged rather than
            // treated as a failure.
            val result = services.billingManager.launchPurchase(
                activity,
                iapProductId,
                iapOfferId,
                iapBasePlanId
            )
            if (result == null) {
                EncoreLog.info("[Billing] Fallback purchase cancelled")
                return null
            }
            EncoreLog.info("[Billing] Fallback purchase completed: $iapProductId")

            // The completion handler receives the billing result and this placement's id on the
            // main thread.
            Encore.shared.purchaseCompleteHandler?.let { handler ->
                invokeOnMain("purchaseCompleteHandler") {
                    handler(result, id)
                }
            }

            // Linking has its own try, so a link failure is logged apart from the purchase itself;
            // the outer catch covers launchPurchase and handler errors, and both paths still
            // return null.
            try {
                services.purchaseReconciler.link(PurchaseMapper.fromBillingResult(result))
            } catch (e: Throwable) {
                EncoreLog.warn("[Billing] IAP link failed: ${e.message}")
            }
        } catch (e: Throwable) {
            EncoreLog.warn("[Billing] Fallback purchase failed: ${e.message}")
        }

        return null
    }

    // --- Private ---

    private suspend fun showInternal(activity: Activity): PresentationResult {
        // Passthrough handler check
        if (Encore.shared.passthroughHandler == null) {
            // This is only a warning: presentation goes on, and any later passthrough calls are
            // skipped while the handler stays null.
            EncoreLog.warn("[INTEGRATION] onPassthrough should be set before calling show(). Call Encore.shared.onPassthrough() before presenting.")
        }

        // This throw sits before the try block, so no triggered event is tracked and no result is
        // sent to the registry.
        val services = Encore.services ?: throw EncoreError.Integration.NotConfigured

        // A new session id for each call ties this call's triggered, succeeded and failed events
        // together.
        val sessionId = UUID.randomUUID().toString()
        val variantId = services.configService.config?.ui?.variantId

        // The triggered event is tracked before the cohort is checked, so control sessions count
        // as triggered too.
        services.analytics.track(OfferPresentationTriggeredEvent(sessionId, variantId))

        try {
            // Assign and handle cohort
            val cohort = services.experimentAssigner.assignedCohort
            // Exposure is recorded before branching, so both the CONTROL and EXPERIMENT cohorts
            // can emit it.
            handleCohortExposure(services, cohort)

            // CONTROL: fire passthrough and return immediately — offer pipeline does not run
            if (cohort == ExperimentCohort.CONTROL) {
                // Control sessions are recorded as failed presentations, so no succeeded event
                // ever follows them.
                services.analytics.track(OfferPresentationFailedEvent(sessionId, variantId))
                Encore.shared.passthroughHandler?.let { handler ->
                    invokeOnMain("passthroughHandler") { handler(id) }
                }
                return PresentationResult.Dismissed(DismissReason.EXPERIMENT_CONTROL).also {
                    notifyResult(it)
                }
            }

            // EXPERIMENT: proceed with offer pipeline
            val fetchStart = System.currentTimeMillis()
            val userId = services.identity.userId
            val attributes = services.identity.userAttributes
            // A fetch error goes to the outer catch and ends as Dismissed(ERROR).
            val response = services.offersCache.fetchOffers(
                userId = userId,
                attributes = attributes,
                sdkVersion = Encore.SDK_VERSION
            )

            EncoreLog.info("[Placement] Offers ready in ${System.currentTimeMillis() - fetchStart}ms (${response.offers.size} offers)")

            // With no offers the sheet is never shown and no succeeded event is tracked; the host
            // gets passthrough instead.
            if (response.offers.isEmpty()) {
                return PresentationResult.NoOffers.also {
                    Encore.shared.passthroughHandler?.let { handler ->
                        invokeOnMain("passthroughHandler") { handler(id) }
                    }
                    notifyResult(it)
                }
            }

            // offerCount comes from the response, while the log above uses the size of the offers
            // list.
            services.analytics.track(OfferPresentationSucceededEvent(sessionId, response.offerCount, variantId))

            val uiConfig = services.configService.config?.ui
            val offerContext = OfferContextMapper.toOfferContext(uiConfig?.uiValues)
            EncoreLog.info("[Placement] Sheet launching at +${System.currentTimeMillis() - fetchStart}ms")

            // The sheet is launched on the main thread; its result is awaited off it.
            val result = withContext(Dispatchers.Main) {
                OfferSheetActivity.launch(
                    activity,
                    OfferSheetActivity.Args(
                        response.offers,
                        offerContext,
                        services.analytics,
                        services.claimTransactions,
                        userId,
                        variantId
                    )
                )
            }.await()

            when (result) {
                is PresentationResult.Completed -> {
                    // Hand off billing for the product held by the config service, if any
                    val iapProductId = services.configService.iapProductId
                    val iapOfferId = services.configService.iapOfferId
                    val iapBasePlanId = services.configService.iapBasePlanId
                    if (iapProductId != null) {
                        // An exception from handleBilling is treated like a null return, so
                        // Completed is still reported.
                        val dismissResult = try {
                            handleBilling(iapProductId, iapOfferId, iapBasePlanId, activity)
                        } catch (e: Throwable) {
                            EncoreLog.warn("[Billing] handleBilling failed: ${e.message}")
                            null
                        }
                        // Only a NO_FOREGROUND dismissal from handleBilling gets here, and it
                        // replaces Completed in both the registry and the return value.
                        if (dismissResult != null) {
                            notifyResult(dismissResult)
                            return dismissResult
                        }
                    }
                }
                else -> {
                    // Any result other than Completed, including the sheet's own dismissals, hands
                    // control to passthrough before the result is reported.
                    Encore.shared.passthroughHandler?.let { handler ->
                        invokeOnMain("passthroughHandler") { handler(id) }
                    }
                }
            }
            notifyResult(result)
            return result
        } catch (e: Throwable) {
            // Any throwable from the cohort, fetch, sheet or billing steps becomes
            // Dismissed(ERROR), which is reported like every other outcome.
            EncoreLog.warn("[Placement] show() failed: ${e.message}")
            val result = PresentationResult.Dismissed(DismissReason.ERROR)
            notifyResult(result)
            return result
        }
    }

    private fun handleCohortExposure(services: ServiceContainer, cohort: ExperimentCohort) {
        // NOT_ENROLLED users and configs without ncl experiment metadata produce no exposure
        // event. For example, CONTROL with ncl metadata tracks that cohort's name and its
        // assignmentVersion.
        if (cohort == ExperimentCohort.NOT_ENROLLED) return
        val nclMeta = services.configService.config?.experiments?.ncl ?: return
        services.analytics.track(ExperimentExposureEvent(cohort.cohortName, nclMeta.assignmentVersion), null)
    }

    private suspend fun notifyResult(result: PresentationResult) {
        withContext(Dispatchers.Main) {
            // Results are delivered to the placements registry keyed by this placement's id,
            // always on the main thread.
            Encore.shared.placements.notifyResult(id, result)
        }
    }
}
