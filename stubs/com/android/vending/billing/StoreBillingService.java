/*
 * Stand-in for the store's in-app billing service, which is not here and is not rebuilt; the host
 * binds it for the billing library (see README). It answers as a store that has sold nothing:
 * billing is supported, nothing is owned, and every purchase is refused, so nothing is paid.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class StoreBillingService extends IInAppBillingService.Stub
{
	private static final int RESULT_OK = 0;
	private static final int RESULT_ITEM_UNAVAILABLE = 4;
	private static final int RESULT_ITEM_NOT_OWNED = 8;

	/** A response with the code and empty product, purchase and signature lists. */
	private static Bundle response (int responseCode)
	{
		final Bundle bundle = new Bundle();
		final ArrayList<String> none = new ArrayList<String>();
		bundle.putInt("RESPONSE_CODE", responseCode);
		bundle.putStringArrayList("DETAILS_LIST", none);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", none);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", none);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", none);
		return bundle;
	}

	@Override
	public int isBillingSupported (int apiVersion, String packageName, String type)
	{
		return RESULT_OK;
	}

	@Override
	public int isBillingSupportedExtraParams (int apiVersion, String packageName, String type, Bundle extraParams)
	{
		return RESULT_OK;
	}

	@Override
	public int stub (int apiVersion, String packageName, String type)
	{
		return RESULT_OK;
	}

	@Override
	public Bundle getSkuDetails (int apiVersion, String packageName, String type, Bundle skus)
	{
		return response(RESULT_OK);
	}

	@Override
	public Bundle getPurchases (int apiVersion, String packageName, String type, String continuationToken)
	{
		return response(RESULT_OK);
	}

	@Override
	public Bundle getPurchaseHistory (int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams)
	{
		return response(RESULT_OK);
	}

	@Override
	public Bundle getBuyIntent (int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		// Every buy is refused with code 4, where the store would return a BUY_INTENT to start the
		// purchase.
		return response(RESULT_ITEM_UNAVAILABLE);
	}

	@Override
	public Bundle getBuyIntentToReplaceSkus (int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload)
	{
		return response(RESULT_ITEM_UNAVAILABLE);
	}

	@Override
	public Bundle getBuyIntentExtraParams (int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams)
	{
		return response(RESULT_ITEM_UNAVAILABLE);
	}

	@Override
	public int consumePurchase (int apiVersion, String packageName, String purchaseToken)
	{
		return RESULT_ITEM_NOT_OWNED;
	}
}
