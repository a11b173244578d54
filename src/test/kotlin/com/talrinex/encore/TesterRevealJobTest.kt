package com.talrinex.encore

import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSensor

/** Shaking the device five times reveals the tester to the backend, at most once per 30 s. */
@RunWith(RobolectricTestRunner::class)
class TesterRevealJobTest {
    @Test fun testerReveal() {
        ShadowLog.clear()
        val sensors = shadowOf(ApplicationProvider.getApplicationContext<Application>().getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        SdkHost.configure()

        // ShakeDetector reads System.currentTimeMillis, which Robolectric leaves on the real clock
        // (only framework classes get its fake clock), so peaks are spaced in real time: ≥ 250 ms apart.
        fun burst() = repeat(5) {
            Thread.sleep(260)
            sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(30f, 5f, 9.8f)).build())
        }
        burst()
        SdkHost.waitUntil("the reveal") { SdkHost.requests("/tester-reveal").isNotEmpty() }
        val storage = Encore.services!!.identity
        val reveal = SdkHost.body(SdkHost.requests("/tester-reveal").single())
        assertEquals(listOf(storage.userId, storage.appAccountId, "android", "${Build.MANUFACTURER} ${Build.MODEL}", Encore.SDK_VERSION),
            listOf("userId", "appAccountId", "platform", "deviceModel", "sdkVersion").map { reveal.str(it) })

        burst() // a second burst within 30 s is throttled: no reveal is started
        assertEquals(1, encoreLines("[SHAKE] Threshold hit but throttled").size)
        assertEquals(1, encoreLines("[SHAKE] Tester gesture detected").size)
        assertEquals(1, SdkHost.requests("/tester-reveal").size)
    }
}
