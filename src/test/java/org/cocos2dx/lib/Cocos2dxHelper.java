/*
 * Test helper standing in for the Cocos2d-x engine's GL-thread helper: runs the runnable at once.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
