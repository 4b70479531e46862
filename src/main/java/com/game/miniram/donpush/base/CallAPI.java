package com.game.miniram.donpush.base;

/**
 * One SDK call, run once the SDK is authorised.
 */
public interface CallAPI {
	void callapi();
}
