package com.talrinex.internal

import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.test.core.app.ApplicationProvider
import com.talrinex.encore.SdkHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.talrinex.internal"])
class ShakeRulesTest {
    @Test fun fiveShakesOver2_5gWithinTenSecondsRevealAtMostEveryThirtySeconds() = TinyServer { 200 to """{"success":true}""" }.use { server ->
        val app = ApplicationProvider.getApplicationContext<Application>()
        val identity = IdentityManager(UserRepository(PreferenceStorage(app, JsonFactory.createJson())))
        val reveal = RevealTrigger(TesterRevealManager(app, identity, TesterRevealPoster(server.client())))
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // Robolectric's clock starts at 100 ms, within the 250 ms floor of the detector's "no shake yet" (0).
        advance(1_000)
        fun shakes(g: Double, times: Int, everyMs: Long = 300, detector: ShakeDetector = ShakeDetector(app, reveal)) = detector.apply {
            repeat(times) {
                val x = (g * SensorManager.GRAVITY_EARTH).toFloat()
                onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(x, 0f, 0f)).build())
                advance(everyMs)
            }
        }

        shakes(2.4, 5) // below the threshold: none
        shakes(2.6, 5) // 1
        shakes(3.0, 8, everyMs = 200) // peaks 200 ms apart: only every other one counts, 4 shakes: none
        shakes(3.0, 5, everyMs = 250) // 1
        shakes(3.0, 4).also { advance(10_000) }.let { shakes(3.0, 4, detector = it) } // the first four aged out: none
        shakes(3.0, 5, everyMs = 2_450) // five within 9.8 s: 1
        // A burst ends 300 ms after its fifth shake, the one that reveals; the next fifth shake comes 1.2 s after the gap.
        shakes(3.0, 5).also { advance(27_500) }.let { shakes(3.0, 5, detector = it) } // 1, then 29 s later throttled
        shakes(3.0, 5).also { advance(28_500) }.let { shakes(3.0, 5, detector = it) } // 1, then 30 s later 1

        SdkHost.waitUntil("tester-reveal posts") { server.count("/tester-reveal") >= 6 }
        Thread.sleep(200)
        assertEquals(6, server.count("/tester-reveal"))
    }
}
