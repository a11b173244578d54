/*
 * Runs the SDK's core API end to end under Robolectric. Effects are checked through recorded HTTP
 * requests, analytics events, the identity store, the offer and config caches, and log lines.
 * encoreLines filters log lines under the SDK's tag, and str reads one JSON value as text. The
 * private helpers list the query strings of /config calls and the bodies of /offers/search calls.
 */
package com.talrinex.encore

import android.util.Log
import com.talrinex.encore.core.canonical.user.UserAttributes
import com.talrinex.encore.core.infrastructure.logging.LogLevel
import com.talrinex.internal.BitmapCache
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Instant
import java.util.UUID

/** The lines the SDK logged under its tag that contain [text]. */
internal fun encoreLines(text: String = "") = ShadowLog.getLogsForTag("Encore").filter { text in it.msg }

/**
 * Returns null only when the key is missing. A JSON null gives the text "null", and an object or
 * array value throws from jsonPrimitive.
 */
internal fun JsonObject.str(key: String) = this[key]?.jsonPrimitive?.content

/** Configure, identity, attributes, reset, entitlement, analytics and log level, each run from its start against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CoreJobsTest {
    @Before fun clearLog() = ShadowLog.clear()

    /**
     * A request with no query string counts as empty text, so the contains checks below can run on
     * every entry.
     */
    private fun configQueries() = SdkHost.requests("/config").map { it.query().orEmpty() }
    private fun searches() = SdkHost.requests("/offers/search").map(SdkHost::body)

    /**
     * An empty key logs an error and leaves services null. A valid key starts the init events, the
     * config and offer fetches, and the image warm-up. A third configure changes nothing.
     */
    @Test fun configure() {
        val app = SdkHost.setUp()
        // The random query parameter gives the banner a URL that no earlier run could have cached,
        // so a cache hit proves this configure warmed it.
        val banner = "http://localhost:8787/images/banner1.png?run=${UUID.randomUUID()}"
        // The served offers file is rewritten so that its banner points at that unique URL.
        SdkHost.serve("offers.json", Files.readString(Paths.get("stubs/backend/data/offers.json"))
            .replace("http://localhost:8787/images/banner1.png", banner))

        Encore.shared.configure(app, "", LogLevel.ERROR)
        assertTrue(encoreLines("API key").any { it.type == Log.ERROR })
        assertNull(Encore.services)

        Encore.shared.configure(app, "test-key", LogLevel.DEBUG)
        val services = Encore.services
        SdkHost.waitUntil("init events, config, offers and a warmed image") {
            SdkHost.events("sdk_initialized").isNotEmpty() && SdkHost.events("user_identified").isNotEmpty() &&
                configQueries().isNotEmpty() && searches().isNotEmpty() && BitmapCache.getCachedBitmap(banner) != null
        }

        // The second configure is ignored. The services object stays the same instance, and the
        // log level stays DEBUG rather than NONE.
        Encore.shared.configure(app, "other-key", LogLevel.NONE)
        assertSame(services, Encore.services)
        assertEquals(LogLevel.DEBUG, Encore.logLevel)
    }

    /**
     * The new user id must reach three places: the config query, the offer search body and the
     * distinct_id of a user_identified event.
     */
    @Test fun identify() {
        SdkHost.configure()
        Encore.shared.identify("user-42", UserAttributes(email = "ann@example.com"))
        SdkHost.waitUntil("config, offers and user_identified for user-42") {
            configQueries().any { "userId=user-42" in it } && searches().any { it.str("userId") == "user-42" } &&
                SdkHost.events("user_identified").any { it.str("distinct_id") == "user-42" }
        }
        val storage = Encore.services!!.identity
        assertEquals("user-42", storage.userId)
        assertEquals("ann@example.com", storage.userAttributes.email)
    }

    @Test fun setUserAttributes() {
        SdkHost.configure()
        // The two partial updates merge. The email set first survives the later call that sets
        // only the language, as the final equality requires.
        Encore.shared.setUserAttributes(UserAttributes(email = "ann@example.com"))
        Encore.shared.setUserAttributes(UserAttributes(language = "de"))
        SdkHost.waitUntil("config and offers in German") {
            configQueries().any { "language=de" in it } &&
                searches().any { it["attributes"]?.jsonObject?.str("language") == "de" }
        }
        assertEquals(UserAttributes(email = "ann@example.com", language = "de"), Encore.services!!.identity.userAttributes)
    }

    /**
     * reset must give a new userId while keeping appAccountId, and it must empty both the offer
     * cache and the config cache.
     */
    @Test fun reset() {
        SdkHost.configure()
        val s = Encore.services!!
        val oldUser = s.identity.userId
        val account = s.identity.appAccountId
        // Waiting for config first means the null entitlement at the end is caused by reset, not
        // by config that never loaded.
        SdkHost.waitUntil("remote config") { Encore.shared.currentEntitlement() != null }
        val fetchForOldUser = { runBlocking { s.offersCache.fetchOffers(oldUser, s.identity.userAttributes, Encore.SDK_VERSION) } }
        val before = searches().size
        // The fetch calls the offers cache directly with the old user's id. An unchanged search
        // count shows the result came from the prefetch made at configure.
        fetchForOldUser()
        assertEquals("served from the prefetch", before, searches().size)

        // Config is made to fail so that no fresh config fills the cache again after reset.
        SdkHost.serve("config.json", "unavailable")
        Encore.shared.reset()
        val newUser = s.identity.userId
        assertNotEquals(oldUser, newUser)
        assertEquals(account, s.identity.appAccountId)
        fetchForOldUser()
        // The same old-user fetch now sends one more search, so reset emptied the offer cache.
        assertEquals("offer cache cleared", before + 1, searches().size)
        SdkHost.waitUntil("config for the new user") { configQueries().any { "userId=$newUser" in it } }
        assertNull("config cache cleared", Encore.shared.currentEntitlement())
    }

    /**
     * Before configure, both the shared entitlement and the placement's entitlement are null.
     * After config loads, the placement reports the same entitlement as the shared instance.
     */
    @Test fun entitlement() {
        val app = SdkHost.setUp()
        assertNull(Encore.shared.currentEntitlement())
        assertNull(Encore.placement("paywall").entitlement())
        Encore.shared.configure(app, "test-key", LogLevel.DEBUG)
        SdkHost.waitUntil("remote config") { Encore.shared.currentEntitlement() != null }
        val expected = IapEntitlement("premium_monthly", "intro-offer", "monthly")
        assertEquals(expected, Encore.shared.currentEntitlement())
        assertEquals(expected, Encore.placement("paywall").entitlement())
    }

    @Test fun analytics() {
        val app = SdkHost.configure()
        SdkHost.waitUntil("init events") {
            SdkHost.events("sdk_initialized").isNotEmpty() && SdkHost.events("user_identified").isNotEmpty()
        }
        val storage = Encore.services!!.identity
        for (name in listOf("sdk_initialized", "user_identified")) {
            val event = SdkHost.events(name).first()
            // fromString throws unless event_id parses as a UUID.
            UUID.fromString(event.str("event_id"))
            // The regex requires millisecond precision and a Z suffix. Instant.parse then checks
            // that the text is a real instant.
            assertTrue(event.str("event_timestamp")!!.matches(Regex("""\d{4}-\d\d-\d\dT\d\d:\d\d:\d\d\.\d{3}Z""")))
            Instant.parse(event.str("event_timestamp"))
            val props = event["properties"]!!.jsonObject
            assertEquals(listOf("android", Encore.SDK_VERSION, app.packageName, storage.appAccountId),
                listOf("platform", "sdk_version", "app_package_name", "app_account_id").map { props.str(it) })
        }
        assertEquals(storage.userId, SdkHost.events("user_identified").first().str("distinct_id"))
        // The API key given to configure is sent in the X-Analytics-Key header of the first events
        // request.
        assertEquals("test-key", SdkHost.requests("/v1/events").first().header("X-Analytics-Key"))
    }

    @Test fun logLevel() {
        val app = SdkHost.configure(LogLevel.WARN)
        Encore.shared.configure(app, "test-key", LogLevel.DEBUG) // ignored, with a warning
        val lines = encoreLines()
        assertTrue(lines.any { it.type == Log.WARN && "already configured" in it.msg })
        // At WARN no DEBUG or INFO line may appear, not even from the ignored second configure. On
        // failure, the message lists every line.
        assertTrue(lines.joinToString { it.msg }, lines.none { it.type == Log.DEBUG || it.type == Log.INFO })
    }
}
