// Stand-in for the unserved Testin crash-report agent (com.testin.agent): only what this app calls.
package com.testin.agent.e;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Turns crash reports into the text that is sent, and keeps unsent ones in a local file.
 */
public class a {

    /**
     * Body of a submitted report: type, time, marker ids and error.
     */
    public static String a(com.testin.agent.b.a report) {
        return toJson(report, true);
    }

    /**
     * Body of an exception report: type, time and error.
     */
    public static String b(com.testin.agent.b.a report) {
        return toJson(report, false);
    }

    /**
     * Appends the report as one line to files/testin/crash.log.
     */
    public static void a(Context context, com.testin.agent.b.a report) {
        File dir = new File(context.getFilesDir(), "testin");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "crash.log"), true)) {
            writer.write(a(report) + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String toJson(com.testin.agent.b.a report, boolean withMarks) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", report.c());
            json.put("time", report.d());
            if (withMarks) json.put("markids", report.b());
            json.put("error", report.a());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
