/*
 * Covers two parts of GooglePlayBillingManager: the pure rule that chooses a subscription offer,
 * and the error types launchPurchase raises. For the second, the manager is given a BillingClient
 * subclass whose setup, product query and launch results are fixed per case. Each case also counts
 * endConnection calls, to check that every failure closes the connection.
 */
package com.talrinex.internal

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.ProductType.INAPP
import com.android.billingclient.api.BillingClient.ProductType.SUBS
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhases
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.talrinex.encore.SdkHost
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingRulesTest {
    @Test fun offerChoicePrefersBasePlanThenOfferIdThenTheFirstOffer() {
        // Each offer's token is "plan/offer", with "null" when there is no offer id, so the chosen
        // offer can be read straight from the token.
        val offers = listOf("monthly" to null, "monthly" to "intro", "annual" to null, "annual" to "promo")
            .map { (plan, offer) -> SubscriptionOfferDetails(plan, offer, "$plan/$offer", PricingPhases(emptyList())) }
        fun token(offerId: String?, basePlanId: String?) =
            GooglePlayBillingManager.selectSubscriptionOffer(offers, offerId, basePlanId)?.offerToken
        // A known base plan comes first, and within it offerId picks the offer, otherwise the
        // plan's first entry is used. When the plan is unknown or not given, offerId is matched
        // across all offers. With no match at all, the first offer in the list wins.
        assertEquals("annual/null", token(null, "annual"))
        assertEquals("annual/promo", token("promo", "annual"))
        assertEquals("annual/null", token("intro", "annual")) // offerId not in that plan: the plan's own offer
        assertEquals("annual/promo", token("promo", "weekly")) // unknown plan: by offerId
        assertEquals("monthly/intro", token("intro", null))
        assertEquals("monthly/null", token("missing", null))
        assertEquals("monthly/null", token(null, null))
        // An empty offer list yields null whatever ids are asked for.
        assertNull(GooglePlayBillingManager.selectSubscriptionOffer(emptyList(), "intro", "annual"))
    }

    @Test fun purchaseErrorsAreRaisedAndTheConnectionEnded() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityTracker.onActivityResumed(activity) // what the lifecycle callbacks do for a resumed activity
        var ended = 0
        fun failure(details: ProductDetails?, setupCode: Int = 0, launchCode: Int = 0): Throwable? {
            // The factory's second argument is handed to the BillingClient constructor. Each
            // overridden call answers synchronously with the code given to failure, where 0 is
            // success and any other code is a failure.
            val manager = GooglePlayBillingManager { _, listener ->
                object : BillingClient(listener) {
                    override fun startConnection(l: BillingClientStateListener) = l.onBillingSetupFinished(BillingResult(setupCode, ""))
                    override fun queryProductDetailsAsync(p: QueryProductDetailsParams, l: ProductDetailsResponseListener) =
                        l.onProductDetailsResponse(BillingResult(0, ""), listOfNotNull(details))
                    override fun launchBillingFlow(a: Activity, p: BillingFlowParams) = BillingResult(launchCode, "test")
                    override fun endConnection() { ended++ }
                }
            }
            val outcome = AtomicReference<Result<Any?>>()
            // launchPurchase runs on an IO thread while waitUntil idles the main looper, so any
            // work it posts to the main thread can still run.
            CoroutineScope(Dispatchers.IO).launch { outcome.set(runCatching { manager.launchPurchase(activity, "premium", null) }) }
            SdkHost.waitUntil("launchPurchase") { outcome.get() != null }
            return outcome.get().exceptionOrNull()
        }
        // No product details raise ProductNotFoundException, and a SUBS product with no offers
        // raises SubscriptionOfferUnavailableException. A failed launch of an INAPP product raises
        // PurchaseFailedException, and a failed setup raises BillingConnectionException.
        assertEquals(ProductNotFoundException::class, failure(null)!!::class)
        assertEquals(SubscriptionOfferUnavailableException::class, failure(ProductDetails("premium", SUBS, emptyList()))!!::class)
        assertEquals(PurchaseFailedException::class, failure(ProductDetails("premium", INAPP, null), launchCode = 3)!!::class)
        assertEquals(BillingConnectionException::class, failure(ProductDetails("premium", INAPP, null), setupCode = 3)!!::class)
        // Four failing cases and four endConnection calls: each failure closes the connection
        // exactly once.
        assertEquals(4, ended)
        ActivityTracker.onActivityPaused(activity) // leaves no resumed activity behind for other tests
    }
}
