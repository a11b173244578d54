package com.talrinex.encore.presentation.offers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.talrinex.encore.Encore
import com.talrinex.encore.features.offers.DismissReason
import com.talrinex.encore.features.offers.PresentationResult
import com.talrinex.encore.generated.PublisherSdkV1OffersGet200ResponseOffersInner
import com.talrinex.internal.Analytics
import com.talrinex.internal.BrowserLauncher
import com.talrinex.internal.ClaimTransactions
import com.talrinex.internal.SheetDismissReason
import com.talrinex.internal.EncoreLog
import com.talrinex.internal.Failure
import com.talrinex.internal.OfferContext
import com.talrinex.internal.OfferSheet
import com.talrinex.internal.OfferSheetSession
import com.talrinex.internal.Success
import com.talrinex.internal.toComposeColor

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class OfferSheetActivity : ComponentActivity() {

    data class Args(
        val offers: List<PublisherSdkV1OffersGet200ResponseOffersInner>,
        val offerContext: OfferContext,
        val analytics: Analytics,
        val transactions: ClaimTransactions,
        val userId: String,
        val variantId: String?
    )

    private lateinit var session: OfferSheetSession
    /**
     * SupervisorJob keeps one failed claim coroutine from cancelling the others. The scope is
     * cancelled in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var customTabLauncher: ActivityResultLauncher<Intent>
    /** Index of the offer whose claim opened the browser. */
    private var claimedIndex = -1

    /** The deferred THIS instance owns. Set in onCreate, null once resolved. onDestroy guards
     *  against finishing a launch that has already been superseded. */
    private var ownedDeferred: CompletableDeferred<PresentationResult>? = null

    companion object {
        /**
         * Process-wide launch state.
         *
         * Only one offer sheet can be presented at a time: launching while `Presenting` returns a
         * deferred already resolved to `Dismissed(ERROR)`. Every `Presenting` is resolved exactly
         * once — `Completed` on claim return, `Dismissed` on close / unmount / init error.
         */
        @Volatile
        private var state: State = State.Idle

        fun launch(activity: Activity, args: Args): CompletableDeferred<PresentationResult> {
            if (state is State.Presenting) {
                EncoreLog.warn("[OfferSheet] Already presenting, ignoring duplicate request")
                // The existing presentation is left untouched. The caller gets a result that is
                // already resolved instead of waiting.
                return CompletableDeferred<PresentationResult>()
                    .apply { complete(PresentationResult.Dismissed(DismissReason.ERROR)) }
            }
            val deferred = CompletableDeferred<PresentationResult>()
            // Set before starting the activity so onCreate can read the args.
            state = State.Presenting(args, deferred)
            try {
                activity.startActivity(Intent(activity, OfferSheetActivity::class.java))
            } catch (e: RuntimeException) {
                // A failed start must not leave the state stuck at Presenting.
                state = State.Idle
                throw e
            }
            return deferred
        }

        sealed class State {
            data object Idle : State()
            data class Presenting(
                val args: Args,
                val deferred: CompletableDeferred<PresentationResult>
            ) : State()
            data object Finished : State()
        }
    }

    /**
     * Resolve the deferred this instance owns and clear it from [state]. Idempotent: the
     * terminal action (close / claim / error) and the [onDestroy] safety net can both call it.
     */
    private fun complete(result: PresentationResult) {
        val deferred = ownedDeferred ?: return
        // Cleared before completing, so any later call (such as the onDestroy safety net) returns
        // early.
        ownedDeferred = null

        val current = state
        // Only reset the shared state if it still holds this instance's deferred, so a
        // presentation launched later is never cleared by an older sheet.
        if (current is State.Presenting && current.deferred === deferred) {
            state = State.Finished
        }
        // Resolved after the state leaves Presenting, so a caller resuming on the result can
        // launch a new sheet right away.
        deferred.complete(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back goes through handleClose so it resolves as USER_CLOSED instead of falling to the
        // ERROR result in onDestroy.
        onBackPressedDispatcher.addCallback(this) {
            handleClose()
        }

        // The companion state may hold no pending presentation, for example when the activity is
        // recreated in a fresh process where the state starts as Idle.
        val presenting = state as? State.Presenting ?: run {
            EncoreLog.warn("[OfferSheet] No pending presentation, finishing")
            finish()
            return
        }
        ownedDeferred = presenting.deferred

        try {
            initPresentation(presenting.args)
        } catch (e: Exception) {
            EncoreLog.warn("[OfferSheet] Failed to initialize: ${e.message}")
            complete(PresentationResult.Dismissed(DismissReason.ERROR))
            finish()
        }
    }

    @SuppressLint("InvalidFragmentVersionForActivityResult")
    private fun initPresentation(args: Args) {
        window.navigationBarColor = android.graphics.Color.WHITE

        session = OfferSheetSession(
            offers = args.offers,
            context = args.offerContext,
            analytics = args.analytics,
            transactions = args.transactions,
            userId = args.userId,
            variantId = args.variantId
        )

        // Must be registered during onCreate, before the activity is started. The result code is
        // ignored: any return from the tab counts as a finished claim.
        customTabLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleClaimBrowserReturn()
        }

        setContent {
            val state by session.uiState.collectAsState()

            OfferSheet(
                offers = state.offers,
                titleText = state.context.titleText,
                accentTitleText = state.context.accentTitleText,
                subtitleText = state.context.subtitleText,
                accentColor = state.context.accentColor.toComposeColor(
                    Color(0xFF5671FF)
                ).toArgb().toLong(),
                accentTitleColor = state.context.accentTitleColor.toComposeColor(
                    Color(0xFF5671FF)
                ).toArgb().toLong(),
                // With claiming turned off the CTAs stay disabled.
                claimDisabled = state.isClaimInProgress || !Encore.shared.placements.isClaimEnabled,
                onPageChanged = { index ->
                    if (index != session.mutableState.value.currentIndex) {
                        // Time is added before the index changes, so it is charged to the offer
                        // being left.
                        session.accumulateTimeSpent()
                        session.mutableState.value = session.mutableState.value.copy(
                            currentIndex = index,
                            isClaimInProgress = false
                        )
                        // Restart timing for the newly shown offer.
                        session.offerStartTimeMillis = System.currentTimeMillis()
                        session.markOfferViewed(index, "swipe")
                    }
                },
                onClaimTap = { offer -> handleClaim(state.offers.indexOf(offer)) },
                onDismiss = { handleClose() }
            )
        }
    }

    internal fun handleClaim(offerIndex: Int) {
        scope.launch {
            when (val result = session.claimOffer(offerIndex)) {
                is Success -> {
                    claimedIndex = offerIndex
                    BrowserLauncher.launchPartialCustomTab(
                        activity = this@OfferSheetActivity,
                        url = result.url,
                        launcher = customTabLauncher
                    )
                }
                is Failure -> {
                    // The sheet stays open and the deferred stays pending, so the user can retry
                    // or close.
                    EncoreLog.warn("[OfferSheet] Claim failed: ${result.error.message}")
                }
            }
        }
    }

    private fun handleClaimBrowserReturn() {
        // The claimed offer is reported. An index out of range gives a null offer, so an empty
        // offerId and a null campaignId.
        val currentOffer = session.uiState.value.offers.getOrNull(claimedIndex)
        session.dismiss(SheetDismissReason.OFFER_CLAIMED)
        // Finished before the result is given, so the billing hand-off (resuming at once on another
        // thread) never takes this sheet for the foreground Activity.
        finish()
        complete(PresentationResult.Completed(
            offerId = currentOffer?.id?.toString() ?: "",
            campaignId = currentOffer?.id?.toString()
        ))
    }

    internal fun handleClose() {
        session.dismiss(SheetDismissReason.CLOSE_BUTTON)
        complete(PresentationResult.Dismissed(DismissReason.USER_CLOSED))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This also runs on configuration changes, so an in-flight claim is dropped.
        scope.cancel()
        // A configuration change recreates the sheet, so the presentation stays pending.
        if (isChangingConfigurations) return
        // Safety net: if close, claim or init error did not resolve first, the caller still gets a
        // result. Otherwise complete is a no-op.
        complete(PresentationResult.Dismissed(DismissReason.ERROR))
    }
}
