/*
 * Holds the optional ui, entitlements and experiments sections of the remote configuration. Each
 * section defaults to null, so JSON may leave any of them out.
 */
package com.talrinex.encore.core.configuration.remote

import com.talrinex.encore.generated.PublisherSdkV1ConfigGet200Response
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RemoteConfiguration(
    val ui: UIConfiguration? = null,
    val entitlements: EntitlementConfiguration? = null,
    val experiments: ExperimentConfiguration? = null
) {
    /**
     * Built from the API response by wrapping each DTO section in its own configuration type, so
     * this path fills all three fields.
     */
    constructor(dto: PublisherSdkV1ConfigGet200Response) : this(
        ui = UIConfiguration(dto.ui),
        entitlements = EntitlementConfiguration(dto.entitlements),
        experiments = ExperimentConfiguration(dto.experiments)
    )
}
