/*
 * Runnable demo of the logger bridge. It points logging at a new folder inside a fresh temporary
 * directory, sets the head line, writes three lines at levels 1 and 3, and then prints every file
 * in the folder so the on-disk format can be read.
 */
package com.zego.edu.logger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Example: logs a few lines through ZegoEduLoggerJNI and prints the file it wrote. Run with the README's example command. */
@RunWith(RobolectricTestRunner.class)
public class LoggerExample {
    @Test
    public void run() throws Exception {
        File folder = new File(Files.createTempDirectory("zegoedu").toFile(), "logs");
        // Up to 5 files sharing 1 << 20 = 1048576 bytes. The printed result is 0 when the folder
        // is accepted, as the tests assert.
        System.out.println("setFolder " + folder + " -> " + ZegoEduLoggerJNI.setFolder(folder.getPath(), 5, 1 << 20));
        ZegoEduLoggerJNI.setHeadinfo("whiteboard example, log head");
        ZegoEduLoggerJNI.writeLog(1, "canvas 1 created");
        ZegoEduLoggerJNI.writeLog(1, "path drawn");
        ZegoEduLoggerJNI.writeLog(3, "background image missing");
        for (File file : folder.listFiles()) {
            System.out.println("== " + file);
            System.out.print(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
    }
}
