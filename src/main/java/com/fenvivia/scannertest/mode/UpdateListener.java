package com.fenvivia.scannertest.mode;

/**
 * Callback that receives a count; what the count measures is up to the caller.
 */
public interface UpdateListener {

	/**
	 * @param count
	 */
	void update(int count);

}
