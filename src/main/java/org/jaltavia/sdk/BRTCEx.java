/*
 * Extends BRTC with two settings calls: a log file path and a JSON text of settings blocks for
 * callExperimentalAPI.
 */
package org.jaltavia.sdk;

/**
 * The engine with its settings calls: the log file and the JSON settings of callExperimentalAPI.
 */
public abstract class BRTCEx extends BRTC {

    public abstract void setLogFile(String path);

    /** Applies the JSON settings blocks read by BRTCExtraParamsParser. */
    public abstract void callExperimentalAPI(String jsonStr);
}
