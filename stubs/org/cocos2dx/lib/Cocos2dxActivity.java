/*
 * Stand-in for the cocos2d-x engine's Activity, which is not rebuilt here: no GL view and no game
 * loop, only what this project's Java code uses.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener
{
	/** The game's GL thread: one thread of its own that runs what it is handed in order. */
	private final ExecutorService glThread = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "GLThread");
		thread.setDaemon(true);
		return thread;
	});

	@Override
	public void runOnGLThread (Runnable runnable)
	{
		// An executor here, not the GL view.
		glThread.execute(runnable);
	}
}
