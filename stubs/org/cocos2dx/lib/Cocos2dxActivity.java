/*
 * Stand-in for the cocos2d-x engine's Activity, which is not rebuilt here: no GL view and no game
 * loop, only what this project's Java code uses.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener
{
	/** There is no GL thread here, so the Runnable runs at once on the caller's thread. */
	@Override
	public void runOnGLThread (Runnable runnable)
	{
		runnable.run();
	}
}
