/*
 * Exposes one flag to its reader: whether the capturing camera faces front.
 */
package org.jaltavia.sdk.adapter.vloudcore;

/**
 * The adapter state that the video view manager reads.
 */
public interface InnerStateProvider {
    boolean isFrontCamera();
}
