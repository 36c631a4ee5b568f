/*
 * Stand-in for the media engine's video encoder factory contract (com.baijiayun, not served); the
 * native engine, absent here, asks it for encoders.
 */
package com.baijiayun;

public interface VideoEncoderFactory {
}
