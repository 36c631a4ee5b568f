/*
 * Parses settings JSON into a single process-wide store of blocks, each holding named fields, with
 * both levels matched ignoring case. A parse merges new fields into what earlier parses left,
 * never removes any, and returns just the fields whose text changed so the caller can re-apply
 * only those. Typed getters then read single fields with a fallback when a field is unset or of
 * the wrong JSON type. Access to the store goes through methods locked on the shared instance.
 */
package org.jaltavia.sdk;

import com.baijiayun.Size;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Keeps the settings given as JSON to callExperimentalAPI: blocks ("brtc.global.config",
 * "brtc.app.config", "brtc.audio.config", "brtc.video.params", "brtc.field.trials") of named
 * fields. Parsing tells which fields changed, so the engine applies just those.
 */
public class BRTCExtraParamsParser {

    private static final String GLOBAL = "brtc.global.config";
    private static final String APP = "brtc.app.config";
    private static final String AUDIO = "brtc.audio.config";
    private static final String VIDEO = "brtc.video.params";
    private static final String FIELD_TRIALS = "brtc.field.trials";

    /**
     * Exists once per process and is never reset, so every setting parsed stays in force until a
     * later parse replaces its value.
     */
    private static final BRTCExtraParamsParser INSTANCE = new BRTCExtraParamsParser();

    /** Block name to field name to value, as parsed; names are matched ignoring case. */
    private final Map<String, Map<String, Object>> blocks = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /** One field whose value was set or changed by a parse. */
    public static class ChangedFieldInfo {
        public final String blockName;
        public final String fieldName;

        public ChangedFieldInfo(String blockName, String fieldName) {
            this.blockName = blockName;
            this.fieldName = fieldName;
        }
    }

    /** The most hardware decoders of a codec that may run at once. */
    public static class HardwareDecoderLimitInfo {
        public final String codecName;
        public final int maxInstanceCount;

        public HardwareDecoderLimitInfo(String codecName, int maxInstanceCount) {
            this.codecName = codecName;
            this.maxInstanceCount = maxInstanceCount;
        }
    }

    public static BRTCExtraParamsParser getInstance() {
        return INSTANCE;
    }

    /**
     * Takes in the blocks of a JSON object text and returns the fields whose value is new; keys
     * that are not blocks (objects) are skipped. Throws JSONException for text that is not a JSON
     * object.
     */
    public synchronized List<ChangedFieldInfo> parse(String json) throws JSONException {
        List<ChangedFieldInfo> changed = new ArrayList<>();
        // An invalid JSON text throws here, before any block is touched, so a failed parse leaves
        // the store exactly as it was.
        JSONObject root = new JSONObject(json);
        for (Iterator<String> blockNames = root.keys(); blockNames.hasNext(); ) {
            String blockName = blockNames.next();
            // A top-level key whose value is not an object, for example "x": 5, is skipped and
            // never stored.
            JSONObject block = root.optJSONObject(blockName);
            if (block == null) {
                continue;
            }
            // A block that appears for the first time gets its own case-insensitive field map.
            // Later parses merge into that map instead of replacing it.
            Map<String, Object> fields = blocks.computeIfAbsent(blockName, k -> new TreeMap<>(String.CASE_INSENSITIVE_ORDER));
            for (Iterator<String> fieldNames = block.keys(); fieldNames.hasNext(); ) {
                String fieldName = fieldNames.next();
                // The key comes from this same block's key set, so get cannot miss. The value may
                // be a nested JSONObject or JSONArray, which the getters below read.
                Object value = block.get(fieldName);
                Object old = fields.put(fieldName, value);
                // Change is judged by text form. A new field, or 15 after 10, is reported; 1
                // followed by "1" is not reported, yet the stored value still becomes the string.
                if (old == null || !Objects.equals(old.toString(), value.toString())) {
                    changed.add(new ChangedFieldInfo(blockName, fieldName));
                }
            }
        }
        return changed;
    }

    /**
     * Both lookups go through the instance lock, so a reader never sees a block map while parse is
     * updating it. A missing block or field gives null, which the typed getters turn into their
     * fallback.
     */
    private synchronized Object get(String block, String field) {
        Map<String, Object> fields = blocks.get(block);
        return fields == null ? null : fields.get(field);
    }

    private boolean getBoolean(String block, String field, boolean fallback) {
        Object value = get(block, field);
        // Only a real JSON boolean counts; the string "true" or the number 1 falls back to the
        // default.
        return value instanceof Boolean ? (Boolean) value : fallback;
    }

    private int getInt(String block, String field, int fallback) {
        Object value = get(block, field);
        // Any JSON number counts and is truncated by intValue, so 2.7 reads as 2. A string such as
        // "3" falls back to the default.
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    private String getString(String block, String field, String fallback) {
        Object value = get(block, field);
        return value instanceof String ? (String) value : fallback;
    }

    private List<String> getStringList(String block, String field) {
        Object value = get(block, field);
        if (!(value instanceof JSONArray)) {
            // An unset or non-array field gives an immutable empty list, while a real array gives
            // a new ArrayList. Callers should not add to the result.
            return Collections.emptyList();
        }
        JSONArray array = (JSONArray) value;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each element is read with optString, so non-string items come back as their text
            // form.
            list.add(array.optString(i));
        }
        return list;
    }

    /** "native_log": the core's log level; negative or unset means no native log. */
    public boolean isEnableNativeLog() {
        // -1 stands for unset. For example, native_log 0 enables the native log at level 0, while
        // -1, any negative value, or a non-number disables it.
        return getInt(GLOBAL, "native_log", -1) >= 0;
    }

    public int getNativeLogLevel() {
        // This reads the same field as isEnableNativeLog, so the level is meaningful only when
        // that returns true.
        return getInt(GLOBAL, "native_log", -1);
    }

    /** "hw_dec_limit": [{"codec": "video/avc", "max": 4}, ...]. */
    public List<HardwareDecoderLimitInfo> getHardwareDecoderLimitInfoList() {
        Object value = get(GLOBAL, "hw_dec_limit");
        List<HardwareDecoderLimitInfo> list = new ArrayList<>();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    // Entries that are not objects are skipped. A missing codec reads as "" and a
                    // missing max as 0, so an entry is still added for them.
                    list.add(new HardwareDecoderLimitInfo(item.optString("codec"), item.optInt("max")));
                }
            }
        }
        return list;
    }

    public boolean isUseCustomBkColorForVideoView() {
        return getBoolean(GLOBAL, "debug_view_back_color", false);
    }

    /** "debug_debugging_information": 0 hidden, 1 shown, 2 shown and following landscape. */
    public boolean isShowDebugPanel() {
        // The check is greater than zero, so a value of 3 also shows the panel but is not
        // landscape, because isShowDebugPanelwithLandscape requires exactly 2.
        return getInt(GLOBAL, "debug_debugging_information", 0) > 0;
    }

    public boolean isShowDebugPanelwithLandscape() {
        return getInt(GLOBAL, "debug_debugging_information", 0) == 2;
    }

    public String getComments() {
        return getString(APP, "comments", "");
    }

    public boolean isEnableBuiltInAec() {
        return getBoolean(AUDIO, "builtinaec", false);
    }

    public boolean isEnableBuiltInNs() {
        // AEC defaults to off, while NS and AGC default to on. Each can be flipped only by a JSON
        // boolean in the audio block.
        return getBoolean(AUDIO, "builtinns", true);
    }

    public boolean isEnableBuiltInAgc() {
        return getBoolean(AUDIO, "builtinagc", true);
    }

    /** Maker and model joined, e.g. "HUAWEIELS-AN00". */
    public List<String> getForceBuiltInAecList() {
        return getStringList(AUDIO, "android_builtinaec_whitelist");
    }

    public List<String> getSpecialAudioSourcelList() {
        return getStringList(AUDIO, "android_audio_source_whitelist");
    }

    public List<String> getAudioAgc2BlackList() {
        return getStringList(AUDIO, "android_audio_agc2_blacklist");
    }

    public int getAgc2AdaptiveDigitalInitGainDb() {
        return getInt(AUDIO, "agc2_adaptive_digital_init_gain_db", 0);
    }

    public int getDefaultMicVolume() {
        // Both default volumes fall back to 100 and are not range-checked here.
        return getInt(AUDIO, "sdk_default_microphone_volume", 100);
    }

    public int getDefaultSpeakerVolume() {
        return getInt(AUDIO, "sdk_default_speaker_volume", 100);
    }

    public boolean isEnablePrecreateAudioRecord() {
        return getBoolean(AUDIO, "precreate_audiorecord", false);
    }

    public boolean isUseLegacyAudioTrack() {
        return getBoolean(AUDIO, "use_legacy_audio_track", false);
    }

    public int getLocalMirrorMode() {
        // The mirror fields are raw ints defaulting to 0. BRTCVideoEncodeMirrorMode.fromIndex maps
        // an encode value such as 2 to VERTICAL and out-of-range values to NONE.
        return getInt(VIDEO, "local_mirror", 0);
    }

    public int getEncodeMirrorMode() {
        return getInt(VIDEO, "enc_mirror", 0);
    }

    public String getVideoCodecNameCode() {
        return getString(VIDEO, "codec_name", "");
    }

    public boolean isAutoSetSmallStreamRatio() {
        return getBoolean(VIDEO, "auto_set_smallstream_ratio", false);
    }

    public List<String> getVideoHardwareEncoderBlackList() {
        return getStringList(VIDEO, "android_hardware_encode_blacklist");
    }

    public List<String> getVideoHwEncodeExceptionManufactors() {
        return getStringList(VIDEO, "android_hw_enc_except_manufactors");
    }

    /** "camera_enum_type": "camera1" or "camera2". */
    public String getCameraType() {
        return getString(VIDEO, "camera_enum_type", "");
    }

    public boolean isCameraToTexture() {
        // The default is true, so only an explicit JSON false turns camera-to-texture off.
        return getBoolean(VIDEO, "camera_to_texture", true);
    }

    /** "video_hw_decoder_limit": {"width": 1920, "height": 1080}. */
    public Size getVideoHardwareDecoderSizeLimit() {
        Object value = get(VIDEO, "video_hw_decoder_limit");
        if (value instanceof JSONObject) {
            // The width and height are read with optInt, so a missing or non-numeric side reads as
            // 0. For example, {"width": 1280} gives 1280 by 0.
            return new Size(((JSONObject) value).optInt("width"), ((JSONObject) value).optInt("height"));
        }
        // An unset field, or one that is not an object, gives a 0 by 0 size rather than null.
        return new Size(0, 0);
    }

    /** Every field of "brtc.field.trials", as trial name to value text. */
    public synchronized Map<String, String> getFieldTrialsMap() {
        // The result is a fresh copy, taken under the lock, in the block's case-insensitive sorted
        // key order. The caller can change it without touching the store.
        Map<String, String> trials = new LinkedHashMap<>();
        Map<String, Object> fields = blocks.get(FIELD_TRIALS);
        if (fields != null) {
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                // Every value becomes text through String.valueOf, so true gives "true", 5 gives
                // "5", and a nested object gives its JSON text.
                trials.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return trials;
    }
}
