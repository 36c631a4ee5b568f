/*
 * Holds the properties of one mixed stream: room and stream IDs, custom data, a resolution list
 * string, a timeout, a pull flag and a list of stream names. All of them are set once by the
 * @CalledByNative constructor and read through public final fields.
 */
package org.jaltavia.webrtc.sdk.blive;

import androidx.annotation.NonNull;

import com.baijiayun.CalledByNative;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 混流转码查询
 */
public class BliveMixStreamProperty {
    public final String roomId;
    public final String streamId;
    public final String customData;
    public final String streamResolutionList;
    public final int timeout;
    public final boolean pull;
    public final List<String> streamList;

    /**
     * Copies streamList into a new ArrayList, so later writes to the passed array do not reach the
     * field. The array must be non-null, because Arrays.asList rejects a null array.
     */
    @CalledByNative
    public BliveMixStreamProperty(String roomId, String streamId, String customData, String streamResolutionList, int timeout, boolean pull, String[] streamList) {
        this.roomId = roomId;
        this.streamId = streamId;
        this.customData = customData;
        this.streamResolutionList = streamResolutionList;
        this.timeout = timeout;
        this.pull = pull;
        this.streamList = new ArrayList<>(Arrays.asList(streamList));
    }

    /**
     * Renders all seven fields on one line inside braces, with streamList printed through the
     * list's own toString.
     */
    @NonNull
    @Override
    public String toString() {
        return "{" +
                "roomId='" + roomId + ", " +
                "streamId='" + streamId + ", " +
                "customData='" + customData + ", " +
                "streamResolutionList='" + streamResolutionList + ", " +
                "timeout=" + timeout + ", " +
                "pull=" + pull + ", " +
                "streamList=" + streamList +
                '}';
    }
}
