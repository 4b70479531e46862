package com.game.miniram.donpush.game;

import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's handler on the main thread.
 */
class MainHandler extends Handler {
	MainHandler(DonpushSDK sdk) {
		super(Looper.getMainLooper());
	}
}
