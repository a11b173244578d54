/*
 * Derives a UUID-formatted string from a SHA-256 hash of the user id, tag and date, so the same
 * inputs always yield the same identifier.
 */
package com.talrinex.internal

import java.security.MessageDigest
import java.util.Date

internal object UuidGenerator {
    fun deterministicUuid(userId: String, tag: String, date: Date): String {
        // Date.time is in milliseconds, so this part is microseconds: for example, 1500 becomes
        // 1500000 in the hashed text.
        val input = "${userId}_${tag}_${date.time * 1000}"
        val digest = MessageDigest.getInstance("SHA-256")
        val hash = digest.digest(input.toByteArray(Charsets.UTF_8))
        val bytes = hash.take(16)
        // Set the UUID version 4 and variant bits
        val versionByte = (bytes[6].toInt() and 0x0F) or 0x40
        val variantByte = (bytes[8].toInt() and 0x3F) or 0x80
        return "%02x%02x%02x%02x-%02x%02x-%02x%02x-%02x%02x-%02x%02x%02x%02x%02x%02x".format(
            bytes[0], bytes[1], bytes[2], bytes[3],
            bytes[4], bytes[5], versionByte, bytes[7],
            variantByte, bytes[9], bytes[10], bytes[11],
            bytes[12], bytes[13], bytes[14], bytes[15]
        )
    }
}
