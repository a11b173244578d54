/*
 * Converts TesterRevealRequest to and from any kotlinx.serialization format as a structure of five
 * string elements, two of them nullable. The descriptor fixes each element's index and whether it
 * is optional. childSerializers, deserialize and serialize all use those same indices, so the
 * order in the descriptor must not change on its own. Deserialize reads elements in order or by
 * index and passes the presence mask to the constructor. Serialize leaves out null optional
 * elements unless the format asks for defaults.
 */
package com.talrinex.encore.features.testerreveal

import com.talrinex.internal.TesterRevealRequest
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Serializer for com.talrinex.internal.TesterRevealRequest. `seen` records the decoded
// elements as a bit mask, one bit per element index.
@OptIn(InternalSerializationApi::class)
object `TesterRevealRequest$$serializer` : GeneratedSerializer<TesterRevealRequest> {
    /**
     * The second argument of addElement marks an element optional: only appAccountId and
     * deviceModel may be absent from the input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.talrinex.encore.features.testerreveal.TesterRevealRequest", this, 5).apply {
        addElement("userId", false)
        addElement("appAccountId", true)
        addElement("platform", false)
        addElement("deviceModel", true)
        addElement("sdkVersion", false)
    }

    /**
     * Entry order matches the descriptor indices 0 to 4, with nullable serializers at the two
     * optional positions.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer().nullable,
        String.serializer(),
        String.serializer().nullable,
        String.serializer(),
    )

    override fun deserialize(decoder: Decoder): TesterRevealRequest {
        var seen = 0
        var userId: String? = null
        var appAccountId: String? = null
        var platform: String? = null
        var deviceModel: String? = null
        var sdkVersion: String? = null
        val input = decoder.beginStructure(descriptor)
        // In sequential mode the format promises every element in declared order, so all five are
        // read once and seen becomes 31 (binary 11111, bits 0 to 4 set).
        if (input.decodeSequentially()) {
            userId = input.decodeStringElement(descriptor, 0)
            appAccountId = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), appAccountId)
            platform = input.decodeStringElement(descriptor, 2)
            deviceModel = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), deviceModel)
            sdkVersion = input.decodeStringElement(descriptor, 4)
            seen = 31
        } else {
            loop@ while (true) {
                // Elements may arrive in any order. A repeated index overwrites the earlier value
                // and sets the same bit again. An index outside 0 to 4 throws
                // UnknownFieldException.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        userId = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        // The current value, null on first read, is passed as the previous value
                        // for the decoder to use.
                        appAccountId = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), appAccountId)
                        seen = seen or 2
                    }
                    2 -> {
                        platform = input.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        deviceModel = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), deviceModel)
                        seen = seen or 8
                    }
                    4 -> {
                        sdkVersion = input.decodeStringElement(descriptor, 4)
                        seen = seen or 0x10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // The raw, possibly null values go in with the mask, so the constructor can tell a missing
        // element from one decoded as null.
        return TesterRevealRequest(
            seen,
            userId,
            appAccountId,
            platform,
            deviceModel,
            sdkVersion,
        )
    }

    override fun serialize(encoder: Encoder, value: TesterRevealRequest) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.userId)
        // With default settings a null appAccountId is skipped, so the output has no
        // "appAccountId" key. A non-null value is always written.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.appAccountId != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.appAccountId)
        }
        output.encodeStringElement(descriptor, 2, value.platform)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.deviceModel != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.deviceModel)
        }
        output.encodeStringElement(descriptor, 4, value.sdkVersion)
        output.endStructure(descriptor)
    }
}
