/*
 * Checks the device for three signs in order and returns true at the first one found. The build
 * tags contain a decoded marker, any of ten decoded file paths exists, or a decoded command runs
 * and prints at least one line. The command goes through execForLines, which gathers the process's
 * standard output line by line and then destroys the process.
 */
package app.device2;

import android.os.Build;

import strings.StringDecoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class RootDetector {
    public static boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }

        String[] filePaths = {
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
        };

        try {
            for (String filePath : filePaths) {
                File f = new File(filePath);
                // exists() is also false when the path cannot be read, so such a path counts as
                // absent.
                if (f.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] commands = {
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),};

        ArrayList<String> ps = execForLines(commands);
        // null means the command could not be started, which gives false; any output line at all
        // gives true.
        return ps != null && ps.size() > 0;
    }

    /**
     * Returns null only when exec throws. A read error keeps and returns the lines gathered so
     * far.
     */
    private static ArrayList<String> execForLines(String[] commands) {
        ArrayList<String> ps = new ArrayList<String>();
        Process process;
        try {
            process = Runtime.getRuntime().exec(commands);

        } catch (Exception e) {

            return null;
        }
        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String str;
            // readLine blocks until the process closes its standard output. Standard error is not
            // read.
            while ((str = in.readLine()) != null) {

                ps.add(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the process is destroyed after reading whether or not reading threw.
            process.destroy();
        }
        return ps;
    }
}
