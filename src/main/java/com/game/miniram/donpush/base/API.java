package com.game.miniram.donpush.base;

/**
 * Held by each api class. Nothing reads a member of it.
 */
public class API {
}
