// Stand-in for Cocos2d-x's activity (the engine is not rebuilt): there is no GL thread, so
// runOnGLThread runs the task at once.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    /**
     * Runs on the caller's thread; Cocos2d-x instead queues the task for its GL thread.
     */
    public void runOnGLThread(Runnable task) {
        task.run();
    }
}
