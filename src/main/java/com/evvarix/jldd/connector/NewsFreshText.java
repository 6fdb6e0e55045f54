/*
 * Callback interface through which an implementer receives a loaded news text bean.
 */
package com.evvarix.jldd.connector;

import com.evvarix.jldd.beans.NewsTextBean;

public interface NewsFreshText {
	void freshText(NewsTextBean beans);
}
