package com.elnetia.peecemaker;

import com.google.android.gms.common.api.GoogleApiClient;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Holds the Play Games client for the game activity. A sign-in's result reaches the subclass
 * through onSignInSucceeded or onSignInFailed.
 */
public abstract class BaseGameActivity extends Cocos2dxActivity {
	private final GoogleApiClient mApiClient = new GoogleApiClient(new GoogleApiClient.ConnectionCallbacks() {
		@Override
		public void onConnectionResult(boolean connected) {
			if (connected) {
				onSignInSucceeded();
			} else {
				onSignInFailed();
			}
		}
	});

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	public GoogleApiClient getApiClient() {
		return mApiClient;
	}

	public boolean isSignedIn() {
		return mApiClient.isConnected();
	}

	public void signOut() {
		mApiClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		mApiClient.connect();
	}
}
