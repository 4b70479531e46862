/*
 * Stand-in for cocos2d-x's GL view (org.cocos2dx.lib.Cocos2dxGLSurfaceView). There is no renderer
 * and so no GL thread here: queueEvent runs the event at once, on the caller's thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void queueEvent(Runnable r) {
        r.run();
    }
}
