/*
 * Stand-in for the media engine's EGL renderer (com.baijiayun, not served); only its render-state
 * report is used: frames drawn and dropped for the named resources.
 */
package com.baijiayun;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EglRenderer {

    public static class EglRenderState {
        public int framesReceived;
        public int framesRendered;
        public int framesDropped;
        private String[] resourceNames = new String[0];

        public void setResourceNames(String[] resourceNames) {
            this.resourceNames = resourceNames;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("resources", new JSONArray(java.util.Arrays.asList(resourceNames)));
                json.put("received", framesReceived);
                json.put("rendered", framesRendered);
                json.put("dropped", framesDropped);
            } catch (JSONException e) {
                // values are plain numbers and strings
            }
            return json;
        }
    }
}
