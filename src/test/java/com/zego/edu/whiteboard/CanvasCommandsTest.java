/*
 * Drives canvas 7 through WhiteboardCanvasJNI's commands and compares the lines EventLog records
 * with the expected ones. Each test installs a fresh EventLog and calls init, so it starts on an
 * empty canvas with no earlier events. A drawing runs beginDraw, then point or content commands,
 * then endDraw. Moves, deletes and clears are checked together with undo and redo, including steps
 * grouped by beginUpdate/endUpdate. The two trailing strings of delete, move and clear events are
 * empty for commands made here.
 */
package com.zego.edu.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The canvas commands of WhiteboardCanvasJNI, run by the native stand-in, and the events they report. */
@RunWith(RobolectricTestRunner.class)
public class CanvasCommandsTest {
    private static final long W = 7;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private EventLog log;

    private interface Draw {
        void at(long wid, int x, int y);
    }

    @Before
    public void setUp() {
        log = EventLog.install();
        WhiteboardCanvasJNI.init(W);
    }

    /** Draws a rectangle from (x, y) to (x + 10, y + 10) and returns its id, its events taken. */
    private long rect(int x, int y) {
        // Color 0xff, width 2, mode 1; events print this as #0000ff/2/1.
        long id = WhiteboardCanvasJNI.beginDraw(W, 0xff, 2, 1);
        WhiteboardCanvasJNI.drawRect(W, x, y);
        WhiteboardCanvasJNI.drawRect(W, x + 10, y + 10);
        WhiteboardCanvasJNI.endDraw(W);
        // Drops the rectangle's update events, so callers only see the events that follow.
        log.take();
        return id;
    }

    private static String deleted(long id) {
        return "onItemDeleted 7 " + id + " '' ''";
    }

    private static String moved(long id, String to) {
        return "onItemMoved 7 " + id + " " + to + " '' ''";
    }

    @Test
    public void pathReportsAllItsPointsInOrder() {
        long id = WhiteboardCanvasJNI.beginDraw(W, 0xff0000, 3, 1);
        WhiteboardCanvasJNI.drawPath(W, 1, 2);
        WhiteboardCanvasJNI.drawPath(W, 3, 4);
        WhiteboardCanvasJNI.endDraw(W);
        assertTrue(id > 0);
        String head = "onPathUpdated 7 " + id + " #ff0000/3/1 ";
        // A path reports its whole point list on every new point, so the second event repeats 1,2
        // before 3,4.
        assertEquals(List.of(head + "[1,2]", head + "[1,2 3,4]"), log.take());
    }

    @Test
    public void lineRectAndEllipseGoFromTheFirstPointToTheLast() {
        // Map.of has no set iteration order. That does not matter here, since each pass draws and
        // checks its own graphic.
        Map<String, Draw> kinds = Map.of("onLineUpdated", WhiteboardCanvasJNI::drawLine,
                "onRectUpdated", WhiteboardCanvasJNI::drawRect, "onEllipseUpdated", WhiteboardCanvasJNI::drawEllipse);
        for (Map.Entry<String, Draw> kind : kinds.entrySet()) {
            long id = WhiteboardCanvasJNI.beginDraw(W, 0xff, 2, 1);
            kind.getValue().at(W, 1, 1);
            kind.getValue().at(W, 5, 6);
            kind.getValue().at(W, 8, 9);
            WhiteboardCanvasJNI.endDraw(W);
            String head = kind.getKey() + " 7 " + id + " #0000ff/2/1 1,1 ";
            // Every update pairs the first point 1,1 with the latest point. So 5,6 is briefly the
            // end point before 8,9 replaces it.
            assertEquals(List.of(head + "1,1", head + "5,6", head + "8,9"), log.take());
        }
    }

    @Test
    public void textStandsAtItsBeginPointAndCanBeEdited() {
        long id = WhiteboardCanvasJNI.beginDraw(W, 0xff, 2, 1);
        WhiteboardCanvasJNI.drawText(W, "hi");
        WhiteboardCanvasJNI.endDraw(W);
        // Reported as a fresh text update with the same id, with no beginDraw/endDraw around it.
        WhiteboardCanvasJNI.editText(W, id, "你好");
        long placed = WhiteboardCanvasJNI.beginDraw(W, 0xff, 2, 1);
        // The first text, with no earlier point, stands at 0,0. Here the path point 4,5 becomes
        // the text's position, and the path's own event is reported first.
        WhiteboardCanvasJNI.drawPath(W, 4, 5);
        WhiteboardCanvasJNI.drawText(W, "there");
        WhiteboardCanvasJNI.endDraw(W);
        assertEquals(List.of("onTextUpdated 7 " + id + " #0000ff/2/1 0,0 'hi'", "onTextUpdated 7 " + id + " #0000ff/2/1 0,0 '你好'",
                "onPathUpdated 7 " + placed + " #0000ff/2/1 [4,5]", "onTextUpdated 7 " + placed + " #0000ff/2/1 4,5 'there'"), log.take());
    }

    @Test
    public void imageTakesItsSizeFromThePngAndScalesAndReordersOnEdit() throws Exception {
        File png = tmp.newFile("a.png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        long id = WhiteboardCanvasJNI.beginDraw(W, 0xff, 2, 1);
        WhiteboardCanvasJNI.addImage(W, png.getPath(), "md5", 10, 10);
        WhiteboardCanvasJNI.endDraw(W);
        // The events show the 40x20 image first spanning 10,10 to 50,30. After this edit it spans
        // 10,10 to 30,50, that is 20 wide and 40 high. A z-order event carries the last argument,
        // 9.
        WhiteboardCanvasJNI.editImage(W, id, 50, 200, 0, 9);
        String head = "onImageUpdated 7 " + id + " #0000ff/2/1 10,10 ";
        assertEquals(List.of(head + "50,30 '" + png + "' 'md5'", head + "30,50 '" + png + "' 'md5'",
                "onItemZOrderChanged 7 " + id + " 9"), log.take());
    }

    @Test
    public void aNewBackgroundReplacesTheOldAndCleaningDeletesIt() {
        long first = WhiteboardCanvasJNI.beginDraw(W, 0xff, 2, 1);
        WhiteboardCanvasJNI.setBackGround(W, "a.png", "a", 1);
        WhiteboardCanvasJNI.endDraw(W);
        long second = WhiteboardCanvasJNI.beginDraw(W, 0xff, 2, 1);
        WhiteboardCanvasJNI.setBackGround(W, "b.png", "b", 2);
        WhiteboardCanvasJNI.endDraw(W);
        WhiteboardCanvasJNI.cleanBackGround(W);
        // A second setBackGround deletes the first background before reporting itself, and
        // cleanBackGround deletes the current one.
        assertEquals(List.of("onBackGroundUpdated 7 " + first + " #0000ff/2/1 'a.png' 'a' 1", deleted(first),
                "onBackGroundUpdated 7 " + second + " #0000ff/2/1 'b.png' 'b' 2", deleted(second)), log.take());
    }

    @Test
    public void moveTakesAllPointsAlongAndMoveItemsIsOneUndoStep() {
        long a = rect(0, 0), b = rect(20, 20);
        WhiteboardCanvasJNI.moveItem(W, a, 5, 5);
        // Both moves go in one call, which the single undo below reverts together.
        WhiteboardCanvasJNI.moveItems(W, new ZegoWhiteboardMoveInfo[]{new ZegoWhiteboardMoveInfo(a, 1, 2), new ZegoWhiteboardMoveInfo(b, 3, 4)});
        assertEquals(List.of(moved(a, "5,5"), moved(a, "1,2"), moved(b, "3,4")), log.take());
        WhiteboardCanvasJNI.undo(W);
        // The undo restores the batch in reverse order: b back to 20,20, then a back to 5,5, where
        // moveItem had put it.
        assertEquals(List.of(moved(b, "20,20"), moved(a, "5,5")), log.take());
        WhiteboardCanvasJNI.clear(W);
        // Undoing the clear brings every rectangle back at its moved position as update events, b
        // first.
        WhiteboardCanvasJNI.undo(W);
        assertEquals(List.of("onClear 7 '' ''", "onRectUpdated 7 " + b + " #0000ff/2/1 20,20 30,30",
                "onRectUpdated 7 " + a + " #0000ff/2/1 5,5 15,15"), log.take());
    }

    @Test
    public void deleteReportsEachGraphicThatExists() {
        long a = rect(0, 0), b = rect(1, 1);
        WhiteboardCanvasJNI.deleteItem(W, a);
        // a is already gone and 999999 never existed, so only b is reported.
        WhiteboardCanvasJNI.deleteItems(W, new long[]{a, b, 999999});
        WhiteboardCanvasJNI.deleteItem(W, 999999);
        assertEquals(List.of(deleted(a), deleted(b)), log.take());
    }

    @Test
    public void clearRemovesAllGraphicsWithOneEvent() {
        long a = rect(0, 0);
        rect(1, 1);
        WhiteboardCanvasJNI.clear(W);
        WhiteboardCanvasJNI.deleteItem(W, a);
        assertEquals(List.of("onClear 7 '' ''"), log.take());
    }

    @Test
    public void undoAndRedoStepThroughAGroupedUpdate() {
        long a = rect(0, 0), b = rect(20, 20);
        // The move and the delete between beginUpdate and endUpdate form one undo step. Undo
        // replays them in reverse order and redo in forward order.
        WhiteboardCanvasJNI.beginUpdate(W);
        WhiteboardCanvasJNI.moveItem(W, a, 5, 5);
        WhiteboardCanvasJNI.deleteItem(W, b);
        WhiteboardCanvasJNI.endUpdate(W);
        log.take();
        WhiteboardCanvasJNI.undo(W);
        assertEquals(List.of("onRectUpdated 7 " + b + " #0000ff/2/1 20,20 30,30", moved(a, "0,0")), log.take());
        WhiteboardCanvasJNI.redo(W);
        assertEquals(List.of(moved(a, "5,5"), deleted(b)), log.take());
        WhiteboardCanvasJNI.undo(W);
        // A new command after an undo drops the redo history, so the redo below reports nothing.
        WhiteboardCanvasJNI.deleteItem(W, a);
        log.take();
        WhiteboardCanvasJNI.redo(W);
        assertEquals(List.of(), log.take());
    }

    @Test
    public void initStartsTheCanvasEmptyAndIdsAreNotReused() {
        long a = rect(0, 0);
        // init empties the canvas and its undo history, yet the next id still comes out larger
        // than a.
        WhiteboardCanvasJNI.init(W);
        WhiteboardCanvasJNI.undo(W);
        WhiteboardCanvasJNI.deleteItem(W, a);
        assertEquals(List.of(), log.take());
        assertTrue(rect(0, 0) > a);
    }

    @Test
    public void commandsWithoutAnOpenGraphicOrWithUnknownIdsChangeNothing() {
        WhiteboardCanvasJNI.drawPath(W, 1, 1);
        WhiteboardCanvasJNI.drawText(W, "x");
        WhiteboardCanvasJNI.setBackGround(W, "a.png", "a", 1);
        long a = rect(0, 0);
        // endDraw closed the rectangle, so no graphic is open and this point is ignored.
        WhiteboardCanvasJNI.drawLine(W, 50, 50);
        // a is a rectangle, so text and image edits on it change nothing.
        WhiteboardCanvasJNI.editText(W, a, "x");
        WhiteboardCanvasJNI.editImage(W, a, 50, 50, 0, 9);
        WhiteboardCanvasJNI.moveItem(W, 999999, 1, 1);
        // Drawing a is the only undoable step left, so undo deletes it.
        WhiteboardCanvasJNI.undo(W);
        assertEquals(List.of(deleted(a)), log.take());
    }
}
