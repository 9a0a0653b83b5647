/*
 * Test helper that turns every canvas callback event into a string, so tests can compare plain
 * lists. install builds a dynamic proxy for the callback interface and sets it on
 * WhiteboardCanvasJNI, replacing any earlier callback. The proxy appends one line per call to this
 * log's list. take runs the main looper first, so queued deliveries land before the list is copied
 * and cleared.
 */
package com.zego.edu.whiteboard;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * A canvas callback, set on WhiteboardCanvasJNI, that records each event it receives as one line:
 * the method's name and its arguments (a point as x,y, properties as #rrggbb/width/mode).
 */
final class EventLog {
    private final List<String> events = new ArrayList<>();

    static EventLog install() {
        EventLog log = new EventLog();
        WhiteboardCanvasJNI.setCallback((IZegoWhiteboardCanvasCallback) Proxy.newProxyInstance(
                EventLog.class.getClassLoader(), new Class<?>[]{IZegoWhiteboardCanvasCallback.class},
                (proxy, method, args) -> {
                    StringJoiner line = new StringJoiner(" ").add(method.getName());
                    // Each callback method is expected to take at least one argument, since Proxy
                    // passes null args to a method with none.
                    for (Object arg : args) line.add(text(arg));
                    log.events.add(line.toString());
                    return null;
                }));
        return log;
    }

    private static String text(Object arg) {
        if (arg instanceof Point) return ((Point) arg).x + "," + ((Point) arg).y;
        if (arg instanceof Point[]) {
            StringJoiner all = new StringJoiner(" ", "[", "]");
            for (Point p : (Point[]) arg) all.add(text(p));
            return all.toString();
        }
        if (arg instanceof ZegoWhiteboardGraphicProperties) {
            ZegoWhiteboardGraphicProperties p = (ZegoWhiteboardGraphicProperties) arg;
            // %06x zero-pads the color to six hex digits, so 0xff prints as #0000ff and 0xff0000
            // as #ff0000.
            return String.format("#%06x/%d/%d", p.getStrokeColor(), p.getStrokeWidth(), p.getGraphicMode());
        }
        // Strings are quoted so empty ones stay visible as ''. Ids, counts and other values print
        // through String.valueOf.
        return arg instanceof String ? "'" + arg + "'" : String.valueOf(arg);
    }

    /** Lets the main looper run and returns the events it delivered since the last call. */
    List<String> take() {
        shadowOf(Looper.getMainLooper()).idle();
        // Copies before clearing, so the returned list stays fixed while later events refill the
        // log.
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }
}
