/*
 * Runs placement show() end to end under Robolectric. The SDK sends an intent for
 * OfferSheetActivity, the test plays the OS by starting that activity, and then it drives the
 * sheet with real touch events while reading its Compose semantics tree. Run starts show() on an
 * IO coroutine and its methods have an order: open comes before any tap, claim or close, and
 * finished only after the sheet is finishing. Results, analytics events, started intents and
 * recorded requests are checked against the served config and offers files.
 */
package com.talrinex.encore

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.talrinex.encore.SdkHost.events
import com.talrinex.encore.SdkHost.requests
import com.talrinex.encore.SdkHost.serve
import com.talrinex.encore.SdkHost.waitUntil
import com.talrinex.encore.core.canonical.error.EncoreError
import com.talrinex.encore.core.canonical.iap.PurchaseRequest
import com.talrinex.encore.core.infrastructure.logging.LogLevel
import com.talrinex.encore.features.offers.DismissReason
import com.talrinex.encore.features.offers.PresentationResult
import com.talrinex.encore.presentation.offers.OfferSheetActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

/** Present offers, the experiment, claim, billing hand-off and clearing the offer cache. */
@RunWith(RobolectricTestRunner::class)
class PlacementJobsTest {
    /**
     * These are the campaign ids that the assertions below expect for the first and second offers.
     */
    private val fablewave = "6b1f3c9a-2e4d-4f8a-9c17-0d5e8a3b7f21"
    private val harvestCrate = "9d4e2a7b-1c3f-4b8e-a5d6-7e8f9a0b1c2d"
    /**
     * The files are read once per test instance, so a test can edit a copy and serve it without
     * touching the file.
     */
    private val sampleConfig = String(Files.readAllBytes(Paths.get("stubs/backend/data/config.json")))
    private val sampleOffers = String(Files.readAllBytes(Paths.get("stubs/backend/data/offers.json")))
    /**
     * This is the result expected whenever the user closes the sheet.
     */
    private val closed = PresentationResult.Dismissed(DismissReason.USER_CLOSED)

    /** One show() on a coroutine off the main thread (by default over a new resumed host), as an app makes it. */
    private inner class Run(
        host: ActivityController<Activity>? = null,
        show: suspend (Activity) -> PresentationResult = { Encore.placement("p1").show(it) },
    ) {
        // setup() creates, starts and resumes the host, so show() finds an activity in the
        // foreground.
        val host = host ?: Robolectric.buildActivity(Activity::class.java).setup()
        // Holds show()'s outcome across threads, either a value or the thrown error. It stays null
        // until show() returns.
        private val out = AtomicReference<Result<PresentationResult>>()
        lateinit var sheet: ActivityController<OfferSheetActivity>

        init {
            val activity = this.host.get()
            // runCatching keeps an exception from show() as a failed Result, so the test can
            // assert on it instead of losing it on the IO thread.
            CoroutineScope(Dispatchers.IO).launch { out.set(runCatching { show(activity) }) }
        }

        fun outcome(): Result<PresentationResult> { waitUntil("show()'s result") { out.get() != null }; return out.get() }
        // getOrThrow rethrows whatever error show() raised.
        fun result(): PresentationResult = outcome().getOrThrow()

        /** The OS's part: starts the sheet from the intent the SDK sent, pausing the host. */
        fun open(): Run {
            var intent: Intent? = null
            waitUntil("the sheet's intent") {
                // This drains the started activities until one targets the sheet, and any other
                // intents are dropped along the way.
                intent = generateSequence { shadowOf(host.get()).nextStartedActivity }
                    .firstOrNull { it.component?.className == OfferSheetActivity::class.java.name }
                intent != null
            }
            host.pause()
            sheet = Robolectric.buildActivity(OfferSheetActivity::class.java, intent).setup()
            // Each poll advances the frames so Compose can lay out the cards before the texts are
            // read.
            waitUntil("the sheet's cards") { frames(); texts().contains("Start free trial") }
            return this
        }

        // getAllSemanticsNodes(false) reads the unmerged tree, so each Text keeps its own node and
        // its own bounds.
        fun nodes(): List<SemanticsNode> = rootOf(sheet.get().window.decorView)!!.semanticsOwner.getAllSemanticsNodes(false)
        fun texts(): List<String> = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

        /** A finger's tap at the centre of the node showing [text], or a drag from there by ([dx], [dy]). */
        fun tap(text: String, dx: Float = 0f, dy: Float = 0f) {
            // first() throws when no node shows the text.
            val node = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            touch(node.boundsInWindow.center, dx, dy)
        }

        fun touch(at: Offset, dx: Float = 0f, dy: Float = 0f) {
            val t = SystemClock.uptimeMillis()
            // A tap sends DOWN and then UP at the same spot. A drag adds 10 MOVE events spaced 10
            // ms apart, each a tenth of the offset further along.
            val steps = if (dx == 0f && dy == 0f) 0 else 10
            // For step i the event sits at the start point plus the offset times i/10. With dx of
            // -200 and i of 5, it is 100 px to the left of the start.
            fun send(action: Int, i: Int) = sheet.get().window.decorView.dispatchTouchEvent(
                MotionEvent.obtain(t, t + 10L * i, action, at.x + dx * i / 10, at.y + dy * i / 10, 0))
            send(MotionEvent.ACTION_DOWN, 0)
            (1..steps).forEach { send(MotionEvent.ACTION_MOVE, it) }
            // UP is sent at step 10 for a drag, so the finger lifts at the full offset. For a tap
            // it is sent at step 0, the same spot as DOWN.
            send(MotionEvent.ACTION_UP, steps)
        }

        /** Taps the first card's CTA and returns the intent the Custom Tab was started with. */
        fun claim(): Intent {
            tap("Start free trial")
            var started: Intent? = null
            // Frames advance on each poll so the click and the launch can run. The first
            // ACTION_VIEW intent found is kept.
            waitUntil("the claim's Custom Tab") { frames(); tabs().firstOrNull()?.also { started = it } != null }
            return started!!
        }

        /** The ACTION_VIEW intents started for a result since the last call. */
        fun tabs(): List<Intent> = generateSequence { shadowOf(sheet.get()).nextStartedActivityForResult }
            .map { it.intent }.filter { it.action == Intent.ACTION_VIEW }.toList()

        /** The user comes back from the tab; the sheet ends with the claim's result. */
        fun returnFrom(tab: Intent): PresentationResult {
            // The tab is answered with RESULT_CANCELED and no data. The tests show the claim still
            // completes after this.
            shadowOf(sheet.get()).receiveResult(tab, Activity.RESULT_CANCELED, null)
            return finished()
        }

        fun close(): PresentationResult { tap("✕"); return finished() }

        /** As the OS does when the sheet finishes: pause it and resume the host before the looper runs again. */
        fun finished(): PresentationResult {
            // The assertion fails early if the sheet did not finish, before result() would wait
            // for nothing.
            assertTrue("the sheet finished", sheet.get().isFinishing)
            // The sheet is paused before the host resumes, the same order the OS uses when a
            // finishing activity hands back focus.
            sheet.pause()
            host.resume()
            return result()
        }
    }

    /** The sheet's launch state is process-wide: a test that failed mid-sheet must not hold it. */
    @Before fun noSheetPresenting() {
        // Reflection writes the static state field back to Idle before each test.
        OfferSheetActivity::class.java.getDeclaredField("state").apply { isAccessible = true }
            .set(null, OfferSheetActivity.Companion.State.Idle)
    }

    /**
     * This searches the view tree depth first and returns the first view that is a
     * ViewRootForTest, or null if none is found.
     */
    private fun rootOf(v: View): ViewRootForTest? =
        v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { rootOf(g.getChildAt(it)) } }

    /** Lets Compose frames and animations run (the main looper's clock moves 50 ms). */
    private fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * Throws when the event has no properties object. Returns null when the key is missing.
     */
    private fun prop(event: JsonObject, key: String) = event["properties"]!!.jsonObject[key]?.jsonPrimitive?.content

    private fun awaitEvent(name: String): JsonObject {
        waitUntil(name) { events(name).isNotEmpty() }
        // This returns the first event of that name, not the newest one.
        return events(name).first()
    }

    /** Configures Encore after replacing stand-in data files (SdkHost.configure would restore them). */
    private fun configureWith(vararg files: Pair<String, String>, app: Application = SdkHost.setUp()) {
        // Files are served before configure, so configure's own config and offers calls already
        // read them.
        files.forEach { (file, json) -> serve(file, json) }
        Encore.shared.configure(app, "test-key", LogLevel.DEBUG)
        waitUntil("configure's config and offers calls") { requests("/config").isNotEmpty() && requests("/offers/search").isNotEmpty() }
    }

    @Test fun showPresentsTheSheetAndClosingDismisses() {
        // An overlay colour may hold just one of hex, semantic or appearance.
        val overlay = """"overlayConfig": {"version": 1, "overlays": [{"id": "o1", "template": "badge",
            "position": {"x": 0.1, "y": 0.1}, "dimensions": {"width": 0.5, "height": 0.2}, "alignment": "center",
            "typography": {"fontSizeRatio": 0.05, "fontWeight": "bold", "color": {"hex": "#FFFFFF"}}}]},"""
        // The overlay is spliced into the first offer, just before its first supportedPlatforms
        // key, so the sheet has an overlay to draw.
        configureWith("offers.json" to sampleOffers.replaceFirst("\"supportedPlatforms\"", "$overlay \"supportedPlatforms\""))
        val passthrough = mutableListOf<String>()
        // Collects each placement id that the SDK passes through to the app.
        Encore.shared.onPassthrough { passthrough += it }
        val run = Run().open()
        val texts = run.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Unlock Premium", "Pick an offer below")))
        assertTrue(texts.toString(), texts.containsAll(listOf("Start free trial", "Claim half-price box")))

        // One close must pass p1 through exactly once. The dismissed and time-spent events both
        // name the first offer's campaign.
        assertEquals(closed, run.close())
        assertEquals(listOf("p1"), passthrough)
        assertEquals(fablewave, prop(awaitEvent("sdk_offer_sheet_dismissed"), "final_offer_campaign_id"))
        assertEquals(fablewave, prop(awaitEvent("sdk_offer_time_spent"), "campaign_id"))
    }

    @Test fun gesturesMoveTheFinalOfferAndCannotStopADismissal() {
        SdkHost.configure()
        val run = Run().open()
        // A 200 px drag to the left on the first CTA moves to the second offer, which the index 1
        // and the harvestCrate id confirm.
        run.tap("Start free trial", dx = -200f)
        frames()
        assertEquals(closed, run.close())
        val dismissed = awaitEvent("sdk_offer_sheet_dismissed")
        assertEquals("1", prop(dismissed, "final_offer_index"))
        assertEquals(harvestCrate, prop(dismissed, "final_offer_campaign_id"))
        // Exactly two time-spent events must arrive after the swipe and the close.
        waitUntil("both time-spent events") { events("sdk_offer_time_spent").size == 2 }

        // A drag while the sheet slides out after a backdrop tap must not stop the dismissal.
        val again = Run().open()
        // The tap at (10, 10) lands outside the cards and starts the dismissal.
        again.touch(Offset(10f, 10f))
        // The title is dragged 100 px down while the sheet is sliding out.
        again.tap("Unlock Premium", dy = 100f)
        waitUntil("the sheet to finish") { frames(); again.sheet.get().isFinishing }
        assertEquals(closed, again.finished())
    }

    @Test fun resultBranches() {
        val app = SdkHost.setUp()
        // Before configure, show() fails with NotConfigured.
        assertTrue(Run().outcome().exceptionOrNull() is EncoreError.Integration.NotConfigured)

        // The empty offers list gives the placement nothing to show.
        configureWith("offers.json" to "[]", app = app)
        val passthrough = mutableListOf<String>()
        Encore.shared.onPassthrough { passthrough += it }
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        host.pause() // no activity in the foreground
        // show() is called without an activity while the host is paused, and it ends as an ERROR
        // dismissal.
        assertEquals(PresentationResult.Dismissed(DismissReason.ERROR), Run(host) { Encore.placement("p1").show() }.result())
        host.resume()
        // With a resumed host and no offers, show() returns NoOffers.
        assertEquals(PresentationResult.NoOffers, Run(host).result())
        // Only one of the two shows passed p1 through, and neither one started a sheet.
        assertEquals(listOf("p1"), passthrough)
        assertNull(shadowOf(host.get()).nextStartedActivity)
    }

    @Test fun controlCohortPassesThroughAndIsKept() {
        // A rolloutPct of 0 puts the user in the control cohort.
        configureWith("config.json" to sampleConfig.replace("\"rolloutPct\": 100", "\"rolloutPct\": 0"))
        val passthrough = mutableListOf<String>()
        Encore.shared.onPassthrough { passthrough += it }
        val control = PresentationResult.Dismissed(DismissReason.EXPERIMENT_CONTROL)
        val run = Run()
        // The control cohort returns EXPERIMENT_CONTROL, passes p1 through, starts no sheet and
        // logs a control exposure.
        assertEquals(control, run.result())
        assertEquals(listOf("p1"), passthrough)
        assertNull(shadowOf(run.host.get()).nextStartedActivity)
        assertEquals("control", prop(awaitEvent("sdk_experiment_exposure"), "cohort"))

        // Full rollout now, same assignmentVersion: the stored cohort is reused.
        serve("config.json", sampleConfig)
        // identify triggers a config fetch, which now reads the full rollout.
        Encore.shared.identify("user-2")
        waitUntil("the refreshed config") { Encore.services?.configService?.config?.experiments?.ncl?.rolloutPct == 100 }
        // The same host is reused, and the result must still be control.
        assertEquals(control, Run(run.host).result())
    }

    @Test fun ctaClaimsTheOffer() {
        SdkHost.configure()
        // With claims off, the CTA tap must start no tab. The later count of transaction requests
        // also stays free of it.
        Encore.shared.placements.isClaimEnabled = false
        val off = Run().open()
        off.tap("Start free trial")
        assertEquals(closed, off.close())
        assertEquals(emptyList<Intent>(), off.tabs())

        Encore.shared.placements.isClaimEnabled = true
        val run = Run().open()
        val tab = run.claim()
        assertEquals(1, requests("/transactions").size) // none from the disabled CTA
        assertEquals(Intent.ACTION_VIEW, tab.action)
        // The tab URL carries a txid that must parse as a UUID and must match the claimed event's
        // transaction_id.
        val txid = tab.data!!.getQueryParameter("txid")!!
        UUID.fromString(txid)
        assertEquals("https://offers.example.com/fablewave/trial?txid=$txid", tab.data.toString())
        val claimed = awaitEvent("sdk_offer_claimed")
        assertEquals(txid, prop(claimed, "transaction_id"))
        assertEquals(fablewave, prop(claimed, "campaign_id"))

        // Returning from the tab completes, with the first offer's campaign in both fields.
        assertEquals(PresentationResult.Completed(fablewave, fablewave), run.returnFrom(tab))
    }

    @Test fun completedHandsOffBilling() {
        SdkHost.configure()
        var handed: Pair<Activity, PurchaseRequest>? = null
        // The handler records the activity and the request it receives.
        Encore.shared.onPurchaseRequest { activity, request -> handed = activity to request }
        val run = Run().open()
        assertTrue(run.returnFrom(run.claim()) is PresentationResult.Completed)
        // The handler gets the host activity, not the sheet, along with the product, placement and
        // entitlement values.
        assertEquals(run.host.get() to PurchaseRequest("premium_monthly", "p1", "intro-offer", "monthly"), handed)
        assertEquals("premium_monthly", prop(awaitEvent("sdk_iap_purchase_presenting"), "product_id"))
        assertEquals("p1", prop(awaitEvent("sdk_iap_handler_invoked"), "placement_id"))

        // Without a handler the Play Billing flow runs; the stand-in is unpaid, so no purchase.
        Encore.shared.purchaseRequestHandler = null
        var purchased = false
        Encore.shared.onPurchaseComplete { _, _ -> purchased = true }
        // The log is cleared so the fallback line can only come from this second run.
        ShadowLog.clear()
        val again = Run().open()
        assertTrue(again.returnFrom(again.claim()) is PresentationResult.Completed)
        assertTrue(ShadowLog.getLogsForTag("Encore").any { it.msg.contains("Fallback purchase cancelled") })
        assertFalse(purchased)
    }

    @Test fun clearOfferCacheMakesTheNextShowSearch() {
        SdkHost.configure()
        val searches = requests("/offers/search").size
        assertEquals(closed, Run().open().close())
        // The first show uses the offers fetched at configure, so no new search is sent.
        assertEquals(searches, requests("/offers/search").size)

        Encore.shared.clearOfferCache()
        assertEquals(closed, Run().open().close())
        // After clearOfferCache, the next show sends exactly one more search.
        assertEquals(searches + 1, requests("/offers/search").size)
    }
}
