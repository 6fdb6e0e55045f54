/*
 * Callback interface passing a selected ID and a push address for a page turn.
 */
package com.evvarix.jldd.connector;

public interface TVFragmentTurn {
	void turnPage(int selectID,String pushaddress);
}
