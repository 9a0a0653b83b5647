/*
 * Immutable holder of a graphic's stroke color, stroke width and mode. Canvas events hand it to
 * the callback, and EventLog prints it as #rrggbb/width/mode.
 */
package com.zego.edu.whiteboard;

/**
 * 图形属性: what beginDraw took for the graphic
 */
public class ZegoWhiteboardGraphicProperties {
    /**
     * EventLog formats this with %06x, so 0xff reads #0000ff.
     */
    private final int strokeColor;
    private final int strokeWidth;
    private final int graphicMode;

    public ZegoWhiteboardGraphicProperties(int strokeColor, int strokeWidth, int graphicMode) {
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.graphicMode = graphicMode;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getGraphicMode() {
        return graphicMode;
    }
}
