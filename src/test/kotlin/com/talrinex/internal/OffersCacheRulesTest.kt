/*
 * Tests how OffersCache reuses offer results, counting the offer-search requests that reach a
 * loopback TinyServer. A result is reused for the same user and attributes up to 300,000 ms on
 * Robolectric's clock. A fetch made while a prefetch's search is still open joins that search. The
 * steps share one server, one cache and one running count, so each assertion depends on the calls
 * before it.
 */
package com.talrinex.internal

import com.talrinex.encore.SdkHost
import com.talrinex.encore.core.canonical.user.UserAttributes
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.talrinex.internal"])
class OffersCacheRulesTest {
    @Test fun offersAreReusedPerUserAndAttributesForFiveMinutesAndARunningPrefetchIsJoined() {
        val hold = AtomicBoolean(false)
        val release = CountDownLatch(1)
        TinyServer {
            // Once hold is set, the handler blocks for up to 10 s, which keeps the prefetch's
            // search open while the u3 fetch starts.
            if (hold.get()) release.await(10, TimeUnit.SECONDS)
            200 to """{"success":true,"offers":[],"metadata":{}}"""
        }.use { server ->
            val cache = OffersCache(OffersSearchClient(server.client()), null)
            fun fetch(user: String, attributes: UserAttributes? = null) = runBlocking { cache.fetchOffers(user, attributes, "1.4.56") }
            fun searches() = server.count("/offers/search")

            fetch("u1")
            // Exactly 300,000 ms still counts as fresh, so this second u1 fetch makes no search.
            advance(300_000)
            fetch("u1")
            assertEquals("same user within 5 min", 1, searches())
            fetch("u2")
            assertEquals("other user", 2, searches())
            // u2 was cached at 300,000 ms, so one millisecond past five minutes forces a third
            // search.
            advance(300_001)
            fetch("u2")
            assertEquals("after 5 min", 3, searches())
            // The same user with different attributes is a separate entry.
            fetch("u2", UserAttributes(email = "a@example.com"))
            assertEquals("other attributes", 4, searches())

            hold.set(true)
            cache.prefetchOffers("u3", null)
            // This makes sure the prefetch's request is already at the server before the fetch
            // below begins.
            SdkHost.waitUntil("the prefetch's search") { searches() == 5 }
            runBlocking {
                // Runs up to its first suspension (the join, or a search of its own) before the prefetch is let go.
                val fetched = async(start = CoroutineStart.UNDISPATCHED) { cache.fetchOffers("u3", null, "1.4.56") }
                release.countDown()
                fetched.await()
            }
            // Had the fetch searched on its own, the count would be 6.
            assertEquals("fetch during the prefetch joins it", 5, searches())
        }
    }
}
