// Stand-in for the unserved Testin crash-report agent (com.testin.agent): only what this app calls.
package com.testin.agent.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of a report batch: an action name and its data.
 */
public class m {
    private String action;
    private String data;

    public void a(String action) {
        this.action = action;
    }

    public void b(String data) {
        this.data = data;
    }

    public JSONObject a() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", action);
            json.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
