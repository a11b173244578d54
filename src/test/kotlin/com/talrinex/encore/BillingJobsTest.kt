/*
 * Drives the SDK's billing paths under Robolectric. It covers a subscription purchase before and
 * after configure, linking a purchase token through WorkManager and the /iap-links request, and
 * the reconcile that runs when the process comes to the foreground. Outcomes are checked through
 * log lines read with encoreLines, requests recorded by SdkHost and stored shared preferences.
 * ShadowLog is cleared before each test, so line counts start from zero.
 */
package com.talrinex.encore

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.talrinex.encore.core.canonical.error.EncoreError
import com.talrinex.encore.core.infrastructure.logging.LogLevel
import com.talrinex.internal.IapLinkKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Play Billing (the unpaid stand-in), purchase links and the reconcile on foreground. */
@RunWith(RobolectricTestRunner::class)
class BillingJobsTest {
    @Before fun clearLog() = ShadowLog.clear()

    /**
     * A purchase before configure must throw NotConfigured. After configure and a resumed host,
     * the flow ends as a user cancel, so the result is null and each of the two log lines appears
     * exactly once.
     */
    @Test fun purchaseSubscription() {
        val app = SdkHost.setUp()
        val host = Robolectric.buildActivity(Activity::class.java).create()
        assertThrows(EncoreError.Integration.NotConfigured::class.java) {
            runBlocking { Encore.shared.purchaseSubscription(host.get(), "premium_monthly") }
        }
        Encore.shared.configure(app, "test-key", LogLevel.DEBUG)
        host.start().resume()

        // Off the main thread: the billing flow launches on Dispatchers.Main, which waitUntil runs.
        val purchase = CoroutineScope(Dispatchers.IO).async {
            Encore.shared.purchaseSubscription(host.get(), "premium_monthly")
        }
        SdkHost.waitUntil("the billing flow to end") { purchase.isCompleted }
        // The deferred has already completed here, so runBlocking returns at once with its value.
        assertNull(runBlocking { purchase.await() })
        assertEquals(1, encoreLines("[Billing] Selected offer: basePlanId=premium_monthly").size)
        assertEquals(1, encoreLines("[Billing] Purchase cancelled by user").size)
    }

    /**
     * The same token is linked twice. single() then requires exactly one unique work entry under
     * that token's key, so the duplicate call added no second entry.
     */
    @Test fun linkPurchase() {
        val app = SdkHost.configure()
        runBlocking {
            Encore.shared.linkPurchase("token-linked")
            Encore.shared.linkPurchase("token-linked")
        }
        val workManager = WorkManager.getInstance(app)
        val work = workManager.getWorkInfosForUniqueWork(IapLinkKeys.iapLinkKey("token-linked")).get().single()
        // The work does not run until its constraints are met, and the test driver marks them met
        // for this work id.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        SdkHost.waitUntil("the link work") { workManager.getWorkInfoById(work.id).get()!!.state == WorkInfo.State.SUCCEEDED }

        // single() also shows that the two link calls sent only one request. The token goes out as
        // originalTransactionId and the app account id as appTransactionId.
        val link = SdkHost.body(SdkHost.requests("/iap-links").single())
        assertEquals("token-linked", link.str("originalTransactionId"))
        assertEquals(Encore.services!!.identity.appAccountId, link.str("appTransactionId"))
        // The linked tokens are stored as one string in preferences, and finding the quoted token
        // inside it shows the token was recorded.
        val linked = app.getSharedPreferences("com.talrinex.encore", 0).getString("com.encore.iap.linkedPurchaseTokens", "")
        assertTrue(linked!!.contains("\"token-linked\""))
    }

    /**
     * The process starts in CREATED so that the START and RESUME events below are a real move into
     * the foreground.
     */
    @Test fun reconcileOnForeground() {
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.currentState = Lifecycle.State.CREATED // the app is in the background
        SdkHost.configure()
        val queried = "[Reconcile] queryPurchasesAsync returned 0 active purchase(s)"
        // Lines already logged are counted first, so only a reconcile logged after the resume ends
        // the wait.
        val before = encoreLines(queried).size

        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        SdkHost.waitUntil("a reconcile") { encoreLines(queried).size > before }
    }
}
