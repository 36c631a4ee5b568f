package org.jaltavia.io.agora.rtc;

/**
 * The engine type that the implementation extends.
 */
public abstract class RtcEngineEx extends RtcEngine {
}
