/*
 * Callback interface handing an ad bean, or lottery view dimensions, to an implementer.
 */
package com.evvarix.jldd.connector;

import com.evvarix.jldd.beans.ADDataBeans;

public interface NewsFreshAD {
	void freshAD(ADDataBeans beans);
	void freshLottery(int width, int height, int adHeight);
}
