/*
 * Calls WhiteboardCanvasJNI's event methods directly and checks how they reach the callback. An
 * event raised while a callback is set is queued on the main looper. It goes to whichever callback
 * is set when the looper runs, or is lost if none is set by then.
 */
package com.zego.edu.whiteboard;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WhiteboardCanvasJNI's event methods, called as the native side calls them. */
@RunWith(RobolectricTestRunner.class)
public class CanvasDispatchTest {
    @Test
    public void eventsReachTheCallbackSetWhenTheMainLooperRunsThem() {
        EventLog first = EventLog.install();
        WhiteboardCanvasJNI.onLaserUpdated(1, 2, new ZegoWhiteboardGraphicProperties(0xff0000, 4, 5), new Point(6, 7));
        WhiteboardCanvasJNI.onClear(1, "u1", "Ann");
        EventLog second = EventLog.install();
        assertEquals(List.of(), first.take());
        assertEquals(List.of("onLaserUpdated 1 2 #ff0000/4/5 6,7", "onClear 1 'u1' 'Ann'"), second.take());

        WhiteboardCanvasJNI.onItemDeleted(1, 2, "u1", "Ann");
        // The onItemDeleted event is still queued, finds no callback when the looper runs, and is
        // lost.
        WhiteboardCanvasJNI.setCallback(null);
        assertEquals(List.of(), second.take());
        // Raised while no callback is set, so even the callback installed next never receives it.
        WhiteboardCanvasJNI.onItemZOrderChanged(1, 2, 3);
        EventLog third = EventLog.install();
        assertEquals(List.of(), third.take());
    }
}
