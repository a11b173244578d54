package com.talrinex.encore.generated

import kotlinx.serialization.KSerializer

/**
 * Exposes the generated [PublisherSdkV1UiConfigGet200ResponseAnyOf1.SduiConfigSerializer]
 * as a `() -> KSerializer<Any>` provider.
 */
internal object SduiConfigSerializerProvider : () -> KSerializer<Any> {
    /**
     * Returns the generated serializer unchanged, so it must already be a KSerializer<Any>.
     */
    override fun invoke(): KSerializer<Any> = PublisherSdkV1UiConfigGet200ResponseAnyOf1.SduiConfigSerializer
}
