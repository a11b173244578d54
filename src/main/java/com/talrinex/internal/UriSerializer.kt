package com.talrinex.internal

import java.net.URI
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * URI serializer that encodes spaces before parsing
 * This prevents JSON parsing failures when URIs contain spaces
 */
internal object UriSerializer : KSerializer<URI> {
    override val descriptor = PrimitiveSerialDescriptor("URI", PrimitiveKind.STRING)
    
    override fun serialize(encoder: Encoder, value: URI) {
        // Writes the escaped form, so spaces replaced on read come back as %20.
        encoder.encodeString(value.toString())
    }
    
    override fun deserialize(decoder: Decoder): URI {
        val uriString = decoder.decodeString()
        // Replace spaces with %20 before creating URI
        val cleanedString = uriString.replace(" ", "%20")
        // Only spaces are escaped. Other characters that are illegal in a URI still make
        // URI.create throw IllegalArgumentException.
        return URI.create(cleanedString)
    }
}
