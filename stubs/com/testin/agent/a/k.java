// Stand-in for the unserved Testin crash-report agent (com.testin.agent): only what this app calls.
package com.testin.agent.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Sender: appends each batch as one line to the local file named by target instead of posting it,
 * and answers like the service, {"en":0} once written. Null when it could not be written.
 */
public class k {

    public static String a(String target, String data, String action, int net) {
        if (target == null) return null;
        File file = new File(target);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            JSONObject line = new JSONObject();
            line.put("action", action);
            line.put("net", net);
            line.put("data", data);
            writer.write(line + "\n");
            return "{\"en\":0}";
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
