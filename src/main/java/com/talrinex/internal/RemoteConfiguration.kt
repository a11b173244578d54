/*
 * Serializable remote configuration in which each of the UI, entitlement and experiment sections
 * may be absent. The secondary constructor builds it from the generated config response by
 * wrapping each DTO section in its matching configuration type.
 */
package com.talrinex.internal

import com.talrinex.encore.generated.PublisherSdkV1ConfigGet200Response
import kotlinx.serialization.Serializable

@Serializable
internal data class RemoteConfiguration(
    val ui: UiConfiguration? = null,
    val entitlements: EntitlementConfiguration? = null,
    val experiments: ExperimentConfiguration? = null
) {
    internal constructor(dto: PublisherSdkV1ConfigGet200Response) : this(
        ui = UiConfiguration(dto.ui),
        entitlements = EntitlementConfiguration(dto.entitlements),
        experiments = ExperimentConfiguration(dto.experiments),
    )
}
