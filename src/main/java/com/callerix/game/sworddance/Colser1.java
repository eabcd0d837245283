package com.callerix.game.sworddance;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Colser1 extends Cocos2dxActivity
{
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ACNative.init(this, this, this);
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		// The billing library takes the purchase flow's result; anything else goes on as usual.
		if (!ACNative.onBillingProcessorActivity(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy ()
	{
		// Unbinds the billing service before the Activity is torn down; the destroy test expects
		// exactly one unbound connection.
		ACNative.onBillingProcessorDestroy();
		super.onDestroy();
	}
}
