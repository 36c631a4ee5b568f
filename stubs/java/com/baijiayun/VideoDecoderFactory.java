/*
 * Stand-in for the media engine's video decoder factory contract (com.baijiayun, not served); the
 * native engine, absent here, asks it for decoders.
 */
package com.baijiayun;

public interface VideoDecoderFactory {
}
