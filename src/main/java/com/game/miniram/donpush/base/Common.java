package com.game.miniram.donpush.base;

/**
 * The SDK's static state, set by DonpushSDK and the server info step and read by the api classes.
 */
public class Common {
	public static boolean is_authorized = false;
	public static boolean is_log = false;
	public static String APP_KEY = "";
	public static String SDK_VERSION_CODE = "";
	/**
	 * The api address that the server info answer gives.
	 */
	public static String BASE_API = "";
	/**
	 * The server that Server_Info asks for the server info. A run may point it elsewhere.
	 */
	public static String SERVER_URL = "https://server.example";
	/**
	 * The session provider of the Donpush app (package com.miniram.donpush).
	 */
	public static final String CALL_URL = "content://com.miniram.donpush.provider/session";
}
