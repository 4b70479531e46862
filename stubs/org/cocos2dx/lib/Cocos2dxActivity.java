/*
 * Stand-in for cocos2d-x's Java activity (org.cocos2dx.lib.Cocos2dxActivity), which the engine's
 * Android library provides. Only what PeeceMaker uses: the GL view from onCreateView() becomes the
 * content, and getContext().
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public Context getContext() {
        return this;
    }
}
