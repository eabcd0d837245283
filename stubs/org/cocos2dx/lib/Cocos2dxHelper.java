/*
 * Stand-in for the cocos2d-x engine's Cocos2dxHelper, which is not rebuilt here: only the listener
 * interface that this project's Java code calls.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper
{
	public interface Cocos2dxHelperListener
	{
		void runOnGLThread (Runnable runnable);
	}
}
