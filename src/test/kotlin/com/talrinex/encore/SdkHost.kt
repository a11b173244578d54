package com.talrinex.encore

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.talrinex.encore.core.infrastructure.logging.LogLevel
import com.talrinex.internal.ActivityTracker
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.Backend
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/**
 * The host's part for the job tests: an app whose manifest says `local` in a debuggable build, the backend
 * stand-in on the port Environment.LOCAL names, and a fresh Encore for every test.
 */
object SdkHost {
    private val sample: Path = Paths.get("stubs/backend/data")
    val data: Path = Files.createTempDirectory("encore-backend")
    val backend: Backend by lazy {
        Files.createDirectories(data.resolve("images"))
        Files.list(sample.resolve("images")).forEach { Files.copy(it, data.resolve("images").resolve(it.fileName)) }
        Backend.start(8787, data)
    }

    /** Resets the SDK and the stand-in's data, and makes the test app a debuggable one pointed at `local`. */
    fun setUp(): Application {
        listOf("config.json", "offers.json").forEach {
            Files.copy(sample.resolve(it), data.resolve(it), java.nio.file.StandardCopyOption.REPLACE_EXISTING)
        }
        backend.requests.clear()
        Encore::class.java.getDeclaredField("_services").apply { isAccessible = true }.set(null, null)
        listOf("registered" to false, "activityRef" to null).forEach { (name, value) ->
            ActivityTracker::class.java.getDeclaredField(name).apply { isAccessible = true }.set(ActivityTracker, value)
        }
        with(Encore.shared) {
            purchaseRequestHandler = null
            purchaseCompleteHandler = null
            passthroughHandler = null
            placements.isClaimEnabled = true
        }
        return startLocalApp()
    }

    /** A debuggable build whose manifest says `local`, started as the OS starts its process (androidx.startup, test WorkManager). */
    fun startLocalApp(): Application {
        val app = ApplicationProvider.getApplicationContext<Application>()
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.apply {
            flags = flags or ApplicationInfo.FLAG_DEBUGGABLE
            metaData = Bundle().apply { putString("com.talrinex.environment", "local") }
        }
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.talrinex.encore.androidx-startup")
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        return app
    }

    fun configure(level: LogLevel = LogLevel.DEBUG): Application {
        val app = setUp()
        Encore.shared.configure(app, "test-key", level)
        waitUntil("configure's config and offers calls") { requests("/config").isNotEmpty() && requests("/offers/search").isNotEmpty() }
        return app
    }

    /** Replaces a data file of the stand-in for this test. */
    fun serve(file: String, json: String) {
        Files.writeString(data.resolve(file), json)
    }

    fun requests(pathEnd: String): List<Backend.Request> = backend.requests.filter { it.path().endsWith(pathEnd) }

    fun body(request: Backend.Request): JsonObject = Json.parseToJsonElement(request.body()).jsonObject

    /** The bodies of the events posted under [name]. */
    fun events(name: String): List<JsonObject> =
        requests("/v1/events").map(::body).filter { it["event_name"]?.jsonPrimitive?.content == name }

    /** Runs the main looper and waits (real time, at most [seconds]) for [condition]. */
    fun waitUntil(what: String, seconds: Int = 10, condition: () -> Boolean) {
        repeat(seconds * 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("Timed out waiting for $what")
    }
}
