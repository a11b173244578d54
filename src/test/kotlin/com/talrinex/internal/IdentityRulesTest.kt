/*
 * Tests three identity-side rules on the Robolectric app with real shared preferences. Values
 * saved as plain strings, not JSON, are still read. UserAttributes.mergedWith combines two sets of
 * attributes field by field. EnvironmentResolver takes the environment from manifest metadata, but
 * only in debuggable builds. The log level is changed inside a test and reset after each one, so
 * logging does not carry over.
 */
package com.talrinex.internal

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
import android.os.Bundle
import android.util.Log
import androidx.test.core.app.ApplicationProvider
import com.talrinex.encore.Encore
import com.talrinex.encore.core.canonical.user.UserAttributes
import com.talrinex.encore.core.infrastructure.logging.LogLevel
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class IdentityRulesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Runs after every test so a raised log level does not leak into other tests.
     */
    @After fun quiet() { Encore._logLevel = LogLevel.NONE }

    @Test fun plainStringsStoredWithoutJsonAreStillRead() {
        // Raw, unquoted strings are written under the keys the SDK reads. commit is synchronous,
        // so the values are stored before PreferenceStorage is created.
        app.getSharedPreferences("com.talrinex.encore", Context.MODE_PRIVATE).edit()
            .putString("com.encore.userId", "legacy user").putString("com.encore.appAccountId", "1234").commit()
        val storage = PreferenceStorage(app, JsonFactory.createJson())
        val identity = IdentityManager(UserRepository(storage))
        identity.initialize(app)
        assertEquals("legacy user" to "1234", identity.userId to identity.appAccountId)
        // A value with quotes survives a round trip through storage.
        storage.writeValue("k", "say \"hi\"", String.serializer())
        assertEquals("say \"hi\"", storage.readValue("k", String.serializer()))
        // A stored string that cannot be read as a Long gives null instead of throwing.
        assertNull(storage.readValue("com.encore.userId", Long.serializer()))
    }

    @Test fun mergedAttributesTakeOthersNonNullsKeepTheRestAndMergeCustom() {
        // Every serialized field name except custom is taken from the descriptor, so attrs fills
        // each plain field without listing them and covers new fields too.
        val names = UserAttributes.serializer().descriptor.let { d -> (0 until d.elementsCount).map(d::getElementName) - "custom" }
        fun attrs(prefix: String, vararg custom: Pair<String, String>) = JsonFactory.createJson().decodeFromJsonElement(
            UserAttributes.serializer(),
            JsonObject(names.associateWith { JsonPrimitive("$prefix$it") } + ("custom" to JsonObject(custom.associate { it.first to JsonPrimitive(it.second) }))),
        )
        // Each plain field of mine is "v_" plus its name and each of theirs is "w_" plus its name,
        // so the merged result shows which side every field came from.
        val mine = attrs("v_", "k" to "1", "keep" to "0")
        val theirs = attrs("w_", "k" to "2", "new" to "3")
        // Merging with empty attributes in either order gives mine back unchanged.
        assertEquals(mine, UserAttributes().mergedWith(mine))
        assertEquals(mine, mine.mergedWith(UserAttributes()))
        // Non-null fields from the other side win. In custom, the other side's keys override (k
        // becomes 2), keys only in mine stay (keep), and new keys are added.
        assertEquals(theirs.copy(custom = mapOf("k" to "2", "keep" to "0", "new" to "3")), mine.mergedWith(theirs))
        // Fields left null on the other side keep mine, and here only city and the extra custom
        // key change.
        assertEquals(mine.copy(city = "Bergen", custom = mine.custom + ("x" to "y")), mine.mergedWith(UserAttributes(city = "Bergen", custom = mapOf("x" to "y"))))
    }

    @Test fun environmentComesFromMetaDataOnlyInDebuggableApps() {
        // WARN lets the resolver's warnings reach the log, where warnings() counts them.
        Encore._logLevel = LogLevel.WARN
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        fun resolve(debuggable: Boolean, value: String?): Environment {
            // The flags are set on both the context's applicationInfo and the package manager's
            // copy, so the two always agree.
            listOf(app.applicationInfo, info).forEach { it.flags = if (debuggable) it.flags or FLAG_DEBUGGABLE else it.flags and FLAG_DEBUGGABLE.inv() }
            // A null value leaves an empty Bundle with no environment key at all.
            info.metaData = Bundle().apply { value?.let { putString("com.talrinex.environment", it) } }
            return EnvironmentResolver.resolveEnvironment(app)
        }
        fun warnings() = ShadowLog.getLogsForTag("Encore").count { it.type == Log.WARN }
        // A build that is not debuggable gets PRODUCTION even when its metadata says local. In
        // debuggable builds, names are matched without regard to case.
        assertEquals(Environment.PRODUCTION, resolve(false, "local"))
        assertEquals(Environment.LOCAL, resolve(true, "LoCaL"))
        assertEquals(Environment.DEVELOPMENT, resolve(true, "Development"))
        assertEquals(Environment.STAGING, resolve(true, "STAGING"))
        assertEquals(Environment.PRODUCTION, resolve(true, "production"))
        // Missing metadata quietly gives PRODUCTION, which is why no warning has been logged up to
        // this point.
        assertEquals(Environment.PRODUCTION, resolve(true, null))
        assertEquals(0, warnings())
        // An unknown name also falls back to PRODUCTION, but logs exactly one warning.
        assertEquals(Environment.PRODUCTION, resolve(true, "qa"))
        assertEquals(1, warnings())
    }
}
