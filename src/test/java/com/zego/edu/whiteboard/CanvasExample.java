/*
 * Runnable walkthrough of canvas 1. It draws a path, a rectangle and a text, then moves, undoes,
 * redoes, deletes, clears and undoes again. For each step it prints the step's name and then the
 * events that step produced, so the event stream can be read in order.
 */
package com.zego.edu.whiteboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example: drives one canvas through WhiteboardCanvasJNI and prints each command and then each
 * event that the main looper delivers to the callback for it. Run with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class CanvasExample {
    private static final long W = 1;
    private EventLog log;

    /**
     * take() runs the main looper after the command. Each printed event therefore sits under the
     * command that caused it, not under a later one.
     */
    private void step(String command, Runnable run) {
        System.out.println("> " + command);
        run.run();
        for (String event : log.take()) System.out.println("    " + event);
    }

    @Test
    public void run() {
        log = EventLog.install();
        WhiteboardCanvasJNI.init(W);
        // An array rather than locals, because the lambdas must write the ids and can only capture
        // effectively final variables.
        long[] ids = new long[2];
        step("path through (10,10) (20,15) (30,30), red, width 4", () -> {
            ids[0] = WhiteboardCanvasJNI.beginDraw(W, 0xff0000, 4, 1);
            WhiteboardCanvasJNI.drawPath(W, 10, 10);
            WhiteboardCanvasJNI.drawPath(W, 20, 15);
            WhiteboardCanvasJNI.drawPath(W, 30, 30);
            WhiteboardCanvasJNI.endDraw(W);
        });
        step("rectangle dragged from (40,40) over (60,50) to (80,60), blue, width 2", () -> {
            ids[1] = WhiteboardCanvasJNI.beginDraw(W, 0x0000ff, 2, 3);
            WhiteboardCanvasJNI.drawRect(W, 40, 40);
            WhiteboardCanvasJNI.drawRect(W, 60, 50);
            WhiteboardCanvasJNI.drawRect(W, 80, 60);
            WhiteboardCanvasJNI.endDraw(W);
        });
        step("text \"hello\" placed at (5,90)", () -> {
            WhiteboardCanvasJNI.beginDraw(W, 0x000000, 1, 5);
            // A point set before drawText becomes the text's position, as the text test shows with
            // a path point.
            WhiteboardCanvasJNI.drawLine(W, 5, 90);
            WhiteboardCanvasJNI.drawText(W, "hello");
            WhiteboardCanvasJNI.endDraw(W);
        });
        step("move the rectangle to (100,100)", () -> WhiteboardCanvasJNI.moveItem(W, ids[1], 100, 100));
        step("undo", () -> WhiteboardCanvasJNI.undo(W));
        step("redo", () -> WhiteboardCanvasJNI.redo(W));
        step("delete the path", () -> WhiteboardCanvasJNI.deleteItem(W, ids[0]));
        step("clear", () -> WhiteboardCanvasJNI.clear(W));
        step("undo", () -> WhiteboardCanvasJNI.undo(W));
    }
}
