/*
 * Stand-in for Unity's player activity (com.unity3d.player.UnityPlayerActivity), which the Unity
 * host provides: a plain Activity, all that DonpushSDK uses of it.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
