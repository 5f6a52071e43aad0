// Stand-in for the store app's billing service (the store and its payments are not rebuilt).
// It sells the game's five products, but takes no payment: nothing here ever owns a purchase, so
// buying ends unpaid, getPurchases lists none and consuming answers "not owned".
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers each billing call from the fixed price map and the token map mOwned, and ignores
 * apiVersion, packageName and type on every call.
 */
public class BillingStore extends IInAppBillingService.Stub
{
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	private static final int RESULT_OK = 0, RESULT_ITEM_UNAVAILABLE = 4, RESULT_ITEM_NOT_OWNED = 8;

	private final Context mContext;
	private final Map<String, String> mPrices = new LinkedHashMap<String, String>();
	/** Owned purchases, purchase token to product id. */
	protected final Map<String, String> mOwned = new LinkedHashMap<String, String>();

	public BillingStore(Context _context)
	{
		mContext = _context;
		mPrices.put("no_ads", "$1.99");
		mPrices.put("ammo_normal_10", "$0.99");
		mPrices.put("ammo_grenades_10", "$1.49");
		mPrices.put("ammo_rockets_1", "$0.49");
		mPrices.put("ammo_freezer_10", "$1.29");
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
		{
			if (mPrices.containsKey(sku))
			{
				try
				{
					details.add(new JSONObject().put("productId", sku).put("price", mPrices.get(sku)).toString());
				}
				catch (JSONException e)
				{
					throw new IllegalStateException(e);
				}
			}
		}
		Bundle result = answer(RESULT_OK);
		result.putStringArrayList("DETAILS_LIST", details);
		return result;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		if (!mPrices.containsKey(sku))
		{
			return answer(RESULT_ITEM_UNAVAILABLE);
		}
		Intent purchaseScreen = new Intent(ACTION_PURCHASE).putExtra("productId", sku).putExtra("price", mPrices.get(sku));
		Bundle result = answer(RESULT_OK);
		result.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, purchaseScreen, PendingIntent.FLAG_IMMUTABLE));
		return result;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		Bundle result = answer(RESULT_OK);
		// Unlike the store's billing service, which also returns purchase data and signature
		// lists, this stub returns only the product ids held in mOwned.
		result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(mOwned.values()));
		return result;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		return mOwned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}

	private static Bundle answer(int _responseCode)
	{
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", _responseCode);
		return result;
	}
}
