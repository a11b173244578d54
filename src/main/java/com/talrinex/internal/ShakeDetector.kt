package com.talrinex.internal

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Detects bursts of shakes and fires a reveal calling [onTrigger].
 *
 * Two-tier debounce:
 * - Per-shake floor ([minIntervalMs]) coalesces multi-peak spikes from a single physical
 *   shake into one event.
 * - Burst counter fires onTrigger only when `burstWindow.shakesToTrigger` shakes have arrived
 *   inside the `burstWindow.windowMs` window. Stragglers fall off the front as they age out.
 *   Triggers closer together than [throttleMs] are dropped.
 *
 * SENSOR_DELAY_GAME is roughly 20ms per sample.
 */
internal class ShakeDetector(
    private val context: Context,
    private val onTrigger: RevealTrigger
) : SensorEventListener {
    private val burstWindow = ShakeBurstWindow()
    private val gravityThreshold = 2.5
    private val minIntervalMs = 250L
    private val throttleMs = 30_000L
    private val gravity = SensorManager.GRAVITY_EARTH.toDouble()

    private var lastShakeTime = 0L
    private var lastTriggerTime = 0L
    private var started = false

    fun start() {
        // Repeat calls do nothing once registered. If no sensor was found, started stays false, so
        // a later call tries again.
        if (started) return
        val mgr =
            context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        if (mgr == null) {
            EncoreLog.debug("[SHAKE] SensorManager unavailable; ShakeDetector idle")
            return
        }
        val accel = mgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (accel == null) {
            EncoreLog.debug("[SHAKE] No accelerometer; ShakeDetector idle")
            return
        }
        mgr.registerListener(this, accel, SensorManager.SENSOR_DELAY_GAME)
        started = true
        EncoreLog.debug("[SHAKE] ShakeDetector started")
    }

    @Suppress("MagicNumber")
    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        // Events with fewer than three values are ignored.
        val ax = event.values.getOrNull(0)?.toDouble() ?: return
        val ay = event.values.getOrNull(1)?.toDouble() ?: return
        val az = event.values.getOrNull(2)?.toDouble() ?: return
        val magnitude = sqrt(ax * ax + ay * ay + az * az)
        // Read before the filters below so every check in this event uses one timestamp.
        val now = System.currentTimeMillis()
        // The ratio is in g. A device at rest reads about 9.81 m/s², a ratio of 1. Counting needs
        // roughly 24.5 m/s² or more.
        if (magnitude / gravity < gravityThreshold) return
        // Peaks within 250 ms of the last counted shake are treated as the same physical shake.
        if (now - lastShakeTime < minIntervalMs) return
        lastShakeTime = now

        val cutoff = now - burstWindow.windowMs
        // Timestamps are appended in time order, so expired ones are always at the front.
        while (burstWindow.shakeTimes.isNotEmpty() && burstWindow.shakeTimes.first() < cutoff) {
            burstWindow.shakeTimes.removeFirst()
        }
        burstWindow.shakeTimes.addLast(now)

        if (burstWindow.shakeTimes.size < burstWindow.shakesToTrigger) return
        // Cleared even when throttled below, so a throttled burst must be repeated in full.
        burstWindow.shakeTimes.clear()

        // A lastTriggerTime of 0 means no trigger has fired yet, so the first burst is never
        // throttled.
        if (lastTriggerTime != 0L && now - lastTriggerTime < throttleMs) {
            EncoreLog.debug("[SHAKE] Threshold hit but throttled")
            return
        }
        lastTriggerTime = now
        EncoreLog.info("[SHAKE] Tester gesture detected — triggering reveal")
        onTrigger.invoke()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
