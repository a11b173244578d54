package com.talrinex.encore.presentation

import com.talrinex.encore.features.offers.PresentationResult
import com.talrinex.internal.EncoreLog

/**
 * Holds placement settings and logs presentation results.
 */
public class PlacementsManager internal constructor() {

    /** Whether claiming is enabled. Default `true`. */
    public var isClaimEnabled: Boolean = true

    /** Logs the result of a presentation attempt for a placement. */
    internal fun notifyResult(placementId: String, result: PresentationResult) {
        // Logging is the only effect; the result changes no state here.
        EncoreLog.debug("[Placements] '$placementId' result: $result")
    }
}
