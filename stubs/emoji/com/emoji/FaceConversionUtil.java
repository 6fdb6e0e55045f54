// Stand-in for the emoji input's face table: getFileText loads the face list from the app's
// asset "emoji" (one face per line) when the app ships one; without it the list stays empty.
package com.emoji;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FaceConversionUtil {

    private static final FaceConversionUtil INSTANCE = new FaceConversionUtil();

    private final List<String> faces = new ArrayList<String>();

    public static FaceConversionUtil getInstace() {
        return INSTANCE;
    }

    public synchronized void getFileText(Context context) {
        faces.clear();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("emoji"), "UTF-8"));
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.trim().length() > 0) {
                        faces.add(line.trim());
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // no face table shipped
        }
    }
}
