/*
 * Checks the rule that user_identified is sent at most once per distinct id in 24 hours, while
 * other tracked events are not held back. Analytics runs over real preference storage and a
 * recording sender, and the clock is moved with advance between calls.
 */
package com.talrinex.internal

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talrinex.encore.SdkHost
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.talrinex.internal"])
class AnalyticsRulesTest {
    @Test fun userIdentifiedIsSentOncePerDistinctIdPer24Hours() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val storage = PreferenceStorage(app, JsonFactory.createJson())
        val sent = CopyOnWriteArrayList<String>()
        val recorder = object : AnalyticsSender {
            // Each send is recorded as "eventName:distinctId". Sends can arrive from other
            // threads, which is why the list is copy-on-write.
            override suspend fun sendEvent(envelope: EventEnvelope) { sent += "${envelope.eventName}:${envelope.distinctId}" }
        }
        val analytics = Analytics(listOf(recorder), "com.example", storage, IdentityManager(UserRepository(storage)))
        val other = object : TrackedEvent {
            override val eventName = "sdk_offer_viewed"
            override val properties = emptyMap<String, Any?>()
        }

        analytics.setUserId("u1")
        advance(23 * 3_600_000L)
        analytics.setUserId("u1") // dropped: 23 h after the last one sent
        analytics.setUserId("u2")
        // The total is 23 h + 1 h 1 min, so the next u1 comes 24 h 1 min after the first one, just
        // past the window.
        advance(3_600_000L + 60_000)
        analytics.setUserId("u1") // sent: 24 h 1 min after the first u1 (the dropped one doesn't restart the window)
        analytics.setUserId("u2") // dropped: 1 h after the last u2
        analytics.track(other, "u1")
        analytics.track(other, "u1")

        val expected = listOf("user_identified:u1", "user_identified:u2", "user_identified:u1", "sdk_offer_viewed:u1", "sdk_offer_viewed:u1")
        // Waiting for the expected count and then sleeping briefly lets any extra, unwanted send
        // show up and fail the equality. Sorting drops any dependence on the order the sends
        // finish in.
        SdkHost.waitUntil("analytics sends") { sent.size >= expected.size }
        Thread.sleep(100)
        assertEquals(expected.sorted(), sent.sorted())
    }
}
