/*
 * Argument-free callback interface an implementer receives to refresh its comments.
 */
package com.evvarix.jldd.connector;

public interface NewsRefreshComment {
	void freshComment();
}
