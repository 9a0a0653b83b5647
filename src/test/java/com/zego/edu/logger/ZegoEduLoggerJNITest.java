/*
 * Checks the logger bridge by reading what it leaves on disk. It checks one file whose first line
 * is the head info, followed by one timestamped, level-tagged line per message. It checks rotation
 * that keeps the set file count and gives each file an equal share of the size limit. It checks
 * that bad folders and limits return a nonzero result.
 */
package com.zego.edu.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The logger's JNI bridge and the native stand-in behind it. */
@RunWith(RobolectricTestRunner.class)
public class ZegoEduLoggerJNITest {
    /**
     * Matches a yyyy-MM-dd HH:mm:ss.SSS timestamp and one space, which is 24 characters before the
     * bracketed level.
     */
    private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} ";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The rotation test takes the last file in this sorted order as the newest.
     */
    private static File[] files(File folder) {
        File[] all = folder.listFiles();
        Arrays.sort(all);
        return all;
    }

    @Test
    public void linesFollowTheHeadInTheFolderThatIsMade() throws Exception {
        File folder = new File(tmp.getRoot(), "a/logs");
        assertEquals(0, ZegoEduLoggerJNI.setDefaultFolder(folder.getPath()));
        ZegoEduLoggerJNI.setHeadinfo("app 1.0");
        ZegoEduLoggerJNI.writeLog(1, "first");
        ZegoEduLoggerJNI.writeLog(3, "second");
        File[] all = files(folder);
        assertEquals(1, all.length);
        List<String> lines = Files.readAllLines(all[0].toPath());
        assertEquals(3, lines.size());
        assertEquals("app 1.0", lines.get(0));
        assertTrue(lines.get(1), lines.get(1).matches(TIME + "\\[1] first"));
        assertTrue(lines.get(2), lines.get(2).matches(TIME + "\\[3] second"));
    }

    @Test
    public void theFolderKeepsItsCountAndEachFileItsShareOfTheSize() throws Exception {
        File folder = tmp.newFolder();
        // 3 files sharing 300 bytes lets each file hold at most 300 / 3 = 100 bytes, which the
        // loop below checks.
        assertEquals(0, ZegoEduLoggerJNI.setFolder(folder.getPath(), 3, 300));
        ZegoEduLoggerJNI.setHeadinfo("head");
        // Each line is 24 timestamp characters plus "[2] message NN\n" (15), 39 bytes in all. A
        // file holds the 5-byte head and two lines (83 bytes), because a third would reach 122. So
        // three files keep at most six of the twenty messages, and message 10 is gone.
        for (int i = 10; i < 30; i++) ZegoEduLoggerJNI.writeLog(2, "message " + i);
        File[] all = files(folder);
        assertEquals(3, all.length);
        String newest = "";
        for (File f : all) {
            assertTrue(f.length() <= 100);
            String text = new String(Files.readAllBytes(f.toPath()));
            assertTrue(text.startsWith("head\n"));
            assertTrue(!text.contains("message 10"));
            newest = text;
        }
        assertTrue(newest.endsWith("message 29\n"));
    }

    @Test
    public void badFoldersAndLimitsAreRefused() throws Exception {
        File file = tmp.newFile();
        // Refused: an empty path, and a folder that would have to be created under an ordinary
        // file.
        assertNotEquals(0, ZegoEduLoggerJNI.setDefaultFolder(""));
        assertNotEquals(0, ZegoEduLoggerJNI.setDefaultFolder(new File(file, "logs").getPath()));
        // Refused: a file count of 0 here, and a total size of 0 on the next line.
        assertNotEquals(0, ZegoEduLoggerJNI.setFolder(tmp.getRoot().getPath(), 0, 1000));
        assertNotEquals(0, ZegoEduLoggerJNI.setFolder(tmp.getRoot().getPath(), 2, 0));
    }
}
