package com.talrinex.internal

import kotlinx.serialization.Serializable

/**
 * Native entitlement data.
 *
 * @property type Entitlement type
 * @property value Entitlement value
 * @property unit Entitlement unit
 * @property durationDays Duration in days
 */
@Serializable
internal data class NativeEntitlement(
    val type: String,
    val value: String,
    val unit: String,
    val durationDays: Int
)
