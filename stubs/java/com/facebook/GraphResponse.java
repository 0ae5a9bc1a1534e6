// Stand-in for the Facebook SDK (com.facebook): not the SDK, only what the app uses.
package com.facebook;

import org.json.JSONObject;

/** Answer to a GraphRequest: the JSON object, or an error message when there is none. */
public final class GraphResponse {

    private final JSONObject jsonObject;
    private final String errorMessage;

    GraphResponse(JSONObject jsonObject, String errorMessage) {
        this.jsonObject = jsonObject;
        this.errorMessage = errorMessage;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
