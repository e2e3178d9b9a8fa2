// Stand-in for the UPPAAL model library (jUPPAAL), written from this project's callers.
package de.tudarmstadt.es.juppaal.labels;

import java.util.Objects;

/**
 * The synchronisation of a transition: a channel and whether the transition sends on it, receives
 * on it or is internal.
 */
public class Synchronization {

	public enum SyncType {
		/** Sends, written "a!". */
		INITIATOR,
		/** Receives, written "a?". */
		RECEIVER,
		/** Internal, written "a". */
		INTERNAL
	}

	private final String channel;
	private final SyncType type;

	public Synchronization(String channel, SyncType type) {
		this.channel = channel;
		this.type = type;
	}

	public String getChannelName() {
		return channel;
	}

	public SyncType getSyncType() {
		return type;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Synchronization)) {
			return false;
		}
		Synchronization other = (Synchronization) obj;
		return channel.equals(other.channel) && type == other.type;
	}

	@Override
	public int hashCode() {
		return Objects.hash(channel, type);
	}

	@Override
	public String toString() {
		switch (type) {
		case INITIATOR:
			return channel + "!";
		case RECEIVER:
			return channel + "?";
		default:
			return channel;
		}
	}
}
