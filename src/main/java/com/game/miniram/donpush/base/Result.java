package com.game.miniram.donpush.base;

import org.json.JSONObject;

/**
 * The host's callback. Every SDK call ends in one object with the keys status, error and msg.
 */
public interface Result {
	void result(JSONObject result);
}
