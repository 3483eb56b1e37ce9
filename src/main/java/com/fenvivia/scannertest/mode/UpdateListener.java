package com.fenvivia.scannertest.mode;

/**
 * Callback that receives the result of a code check.
 */
public interface UpdateListener {

	/**
	 * @param code 0 when the check server could not be reached, 1 when it answered OK, 2 otherwise
	 */
	void update(int code);

}
