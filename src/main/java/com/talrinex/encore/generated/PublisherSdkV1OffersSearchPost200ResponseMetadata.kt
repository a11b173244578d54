package com.talrinex.encore.generated

import kotlinx.serialization.Serializable

/**
 * Search metadata. No field is read; unknown keys are ignored by the shared Json instance.
 */
@Serializable
class PublisherSdkV1OffersSearchPost200ResponseMetadata
