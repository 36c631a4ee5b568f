/*
 * Static converters that copy public SDK parameter objects into the core engine's types: an audio
 * frame, a mix-stream request and an orientation mode. The methods hold no state and don't depend
 * on each other; each takes an SDK object and returns a newly built core object. The mix-stream
 * conversion nests canvas, canvas video and per-cell values into the layout structure that the
 * transcode builder expects.
 */
package org.jaltavia.sdk.utils;

import java.util.List;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.model.input.BRTCSendVideoConfig;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreAudioFrame;
import org.jaltavia.webrtc.sdk.bean.BRTCCoreVideoEncParam;
import org.jaltavia.webrtc.sdk.blive.BliveMixTranscodeParams;

public class TypeConverter {

    /**
     * Returns null for null input. The audio data array is assigned by reference, so later writes
     * to the source buffer are visible through the core frame.
     */
    public static BRTCCoreAudioFrame convertToBRTCCoreAudioFrame(BRTCDef.BRTCAudioFrame brtcAudioFrame) {
        if (brtcAudioFrame == null) {
            return null;
        }
        BRTCCoreAudioFrame coreAudioFrame = new BRTCCoreAudioFrame();
        coreAudioFrame.audioData = brtcAudioFrame.data;
        coreAudioFrame.length = brtcAudioFrame.length;
        coreAudioFrame.sampleRate = brtcAudioFrame.sampleRate;
        coreAudioFrame.channel = brtcAudioFrame.channel;
        coreAudioFrame.timestamp = brtcAudioFrame.timestamp;
        return coreAudioFrame;
    }

    /**
     * No null checks here: mixStreamParams, its mode, canvas, canvas video, both fit modes, the
     * cell list and each cell's stream identifier must be non-null, or a NullPointerException is
     * thrown. The roomId is used both for the whole task and for every cell's stream identifier
     * data.
     */
    public static BliveMixTranscodeParams fromMixStreamParams(String roomId, String appId, BRTCDef.MixStreamParams mixStreamParams) {
        BliveMixTranscodeParams.Builder mixTranscodeParamsBuilder = new BliveMixTranscodeParams.Builder();
        mixTranscodeParamsBuilder.roomId(roomId).appId(appId).taskId(mixStreamParams.getMixStreamId()).customData(mixStreamParams.getCustomData());

        int layout = mixStreamParams.getMode().getLayout();
        boolean forceMix = mixStreamParams.isForceMix();

        BRTCDef.MixLayoutCanvasBean mixLayoutCanvasBean = mixStreamParams.getCanvas();
        BliveMixTranscodeParams.BliveLayoutsCanvasVideo bliveLayoutsCanvasVideo = new BliveMixTranscodeParams.BliveLayoutsCanvasVideo(
                mixLayoutCanvasBean.video.useQp, mixLayoutCanvasBean.video.codec,
                mixLayoutCanvasBean.video.bitrate, mixLayoutCanvasBean.video.fps, mixLayoutCanvasBean.video.gop
        );
        BliveMixTranscodeParams.BliveLayoutsCanvas bliveLayoutsCanvas = new BliveMixTranscodeParams.BliveLayoutsCanvas(
                mixLayoutCanvasBean.width, mixLayoutCanvasBean.height, mixLayoutCanvasBean.color,
                mixLayoutCanvasBean.isPortrait, mixLayoutCanvasBean.fitMode.getMode(), bliveLayoutsCanvasVideo
        );

        List<BRTCDef.MixStreamCellModel> mixStreamCellModels = mixStreamParams.getCells();
        // cellCount is passed to the layouts together with the array and always equals its length;
        // with an empty cell list both are zero.
        int cellCount = mixStreamCellModels.size();
        BliveMixTranscodeParams.BliveCell[] cells = new BliveMixTranscodeParams.BliveCell[mixStreamCellModels.size()];
        for (int i = 0; i < mixStreamCellModels.size(); i++) {
            BRTCDef.MixStreamCellModel mixStreamCellModel = mixStreamCellModels.get(i);
            // Each cell's identifier takes the mix's roomId rather than a per-cell room, with an
            // empty string as its third value.
            BliveMixTranscodeParams.BliveStreamIdentifierData bliveStreamIdentifierData = new BliveMixTranscodeParams.BliveStreamIdentifierData(
                    roomId, mixStreamCellModel.streamIdentifier.data.userId, ""
            );
            BliveMixTranscodeParams.BliveStreamIdentifier bliveStreamIdentifier = new BliveMixTranscodeParams.BliveStreamIdentifier(
                    mixStreamCellModel.streamIdentifier.type, bliveStreamIdentifierData
            );
            // Cells keep the list order, so index i in the array matches index i in getCells().
            cells[i] = new BliveMixTranscodeParams.BliveCell(mixStreamCellModel.cellName, bliveStreamIdentifier, mixStreamCellModel.x,
                    mixStreamCellModel.y, mixStreamCellModel.width, mixStreamCellModel.height, mixStreamCellModel.zOrder,
                    mixStreamCellModel.fitMode.getMode(), mixStreamCellModel.color);
        }

        BliveMixTranscodeParams.BliveMixStreamLayouts bliveMixStreamLayouts = new BliveMixTranscodeParams.BliveMixStreamLayouts(
                layout, forceMix, bliveLayoutsCanvas, cellCount, cells);
        mixTranscodeParamsBuilder.layouts(bliveMixStreamLayouts);

        return mixTranscodeParamsBuilder.build();
    }

    /**
     * Only the two named modes are mapped explicitly; null or any other value falls through to
     * AUTO.
     */
    public static BRTCCoreVideoEncParam.BRTCCoreOrientationMode toBRTCCoreOrientationMode(BRTCSendVideoConfig.ORIENTATION_MODE orientationMode) {
        if (orientationMode == BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_PORTRAIT) {
            return BRTCCoreVideoEncParam.BRTCCoreOrientationMode.PORTRAIT;
        } else if (orientationMode == BRTCSendVideoConfig.ORIENTATION_MODE.ORIENTATION_MODE_LANDSACPE) {
            return BRTCCoreVideoEncParam.BRTCCoreOrientationMode.LANDSCAPE;
        } else {
            return BRTCCoreVideoEncParam.BRTCCoreOrientationMode.AUTO;
        }
    }

}
