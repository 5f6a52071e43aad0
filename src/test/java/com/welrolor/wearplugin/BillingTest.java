/*
 * Robolectric tests that run Bill against a BillingStore binder registered as the store's billing
 * service. connect launches Main, registers the store so Bill's bind resolves to it, calls
 * ConnectBilling and idles the main looper so the connection callback runs. Each test then makes
 * Bill calls and checks the Unity messages that Device collects from the log, or the activity Main
 * started.
 */
package com.welrolor.wearplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.BillingStore;
import com.welrolor.billing.Bill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
	private Main connect(BillingStore _store)
	{
		// Main is launched before the store is registered; the store must be registered before
		// ConnectBilling so that its bind finds this binder.
		Main main = Device.launch();
		Device.installStore(_store);
		Bill.ConnectBilling();
		// The service-connection callback is posted to the main looper, so Bill is not connected
		// until this idle.
		Device.idle();
		return main;
	}

	/** A store where the player has paid; only tests make one. */
	private static class PaidStore extends BillingStore
	{
		/**
		 * Arguments come in pairs, a purchase token followed by its product id, so each pair marks
		 * one product as owned before Bill connects.
		 */
		PaidStore(Application _app, String... _tokensAndProducts)
		{
			super(_app);
			for (int i = 0; i < _tokensAndProducts.length; i += 2)
			{
				mOwned.put(_tokensAndProducts[i], _tokensAndProducts[i + 1]);
			}
		}
	}

	@Test
	public void purchasableItemsComeWithTheirPricesFromOffTheUiThread() throws Exception
	{
		// A one-element array, because the anonymous class can only capture a final local but
		// still needs to store the thread it ran on.
		final Thread[] asked = new Thread[1];
		connect(new BillingStore(Device.setUp(true, true))
		{
			@Override
			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
			{
				asked[0] = Thread.currentThread();
				return super.getSkuDetails(apiVersion, packageName, type, skusBundle);
			}
		});
		Bill.GetPurchasableItems();
		// The price lookup is not done on the calling thread, so the test polls up to 500 times at
		// 10 ms, about five seconds, for the first message.
		for (int i = 0; i < 500 && Device.unityMessages().isEmpty(); i++)
		{
			Thread.sleep(10);
		}
		// The store's getSkuDetails must not have been called on the main looper's thread.
		assertNotSame(Looper.getMainLooper().getThread(), asked[0]);
		assertEquals("AndroidPayment.OnLocalizedPriceForAll(no_ads:$1.99;ammo_normal_10:$0.99;ammo_grenades_10:$1.49;ammo_rockets_1:$0.49;ammo_freezer_10:$1.29;)",
				Device.unityMessages().get(0));
	}

	@Test
	public void buyStartsThePurchaseScreenOnlyForAKnownProduct()
	{
		Main main = connect(new BillingStore(Device.setUp(true, true)));
		Bill.Buy("gold_bars");
		// An unknown product id starts no activity at all.
		assertNull(shadowOf(main).peekNextStartedActivityForResult());

		Bill.Buy("ammo_grenades_10");
		ShadowActivity.IntentForResult screen = shadowOf(main).getNextStartedActivityForResult();
		// 1001 is the request code that the paid-result test passes back to onActivityResult.
		assertEquals(1001, screen.requestCode);
		assertEquals(BillingStore.ACTION_PURCHASE, screen.intent.getAction());
		assertEquals("ammo_grenades_10", screen.intent.getStringExtra("productId"));
	}

	@Test
	public void aPaidResultIsConsumedExceptNoAdsAndReported() throws Exception
	{
		Application app = Device.setUp(true, true);
		Main main = connect(new PaidStore(app, "token-1", "ammo_grenades_10", "token-2", "no_ads"));
		// Both tokens are owned by the PaidStore, so each result is a paid purchase.
		main.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"ammo_grenades_10\",\"purchaseToken\":\"token-1\"}"));
		main.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"no_ads\",\"purchaseToken\":\"token-2\"}"));
		Bill.GetPurchasedItems();

		// no_ads appears twice: once for its result and again from GetPurchasedItems, because it
		// is not consumed and stays owned, while the consumed grenade pack is not listed again.
		assertEquals("[AndroidPayment.OnSuccessfullyBoughtItem(ammo_grenades_10), AndroidPayment.OnSuccessfullyBoughtItem(no_ads), "
				+ "AndroidPayment.OnSuccessfullyBoughtItem(no_ads)]", Device.unityMessages().toString());
	}

	@Test
	public void theUnpaidStoreHasNoPurchasedItems()
	{
		connect(new BillingStore(Device.setUp(true, true)));
		Bill.GetPurchasedItems();
		// With nothing owned, GetPurchasedItems sends no message rather than an empty one.
		assertTrue(Device.unityMessages().isEmpty());
	}
}
