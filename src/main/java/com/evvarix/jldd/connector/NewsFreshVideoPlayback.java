/*
 * Callback interface reporting playback time, duration and a message to an implementer.
 */
package com.evvarix.jldd.connector;

public interface NewsFreshVideoPlayback {
	void freshVidePlayback(int playbackTime,int duration, String message);
}
