package com.mivorio.dev706873.app761994;

/**
 * Enum for keeping track of current media player playback state.
 */
public final class PlaybackStates {
	enum State
	{
		Stopped,
		Preparing,
		Playing,
		Paused
	}
}
