/*
 * Immutable target for one graphic in a batch move: the graphic's id and the x, y it should end up
 * at. No Java getters exist for its fields.
 */
package com.zego.edu.whiteboard;

/**
 * 移动信息: one entry of WhiteboardCanvasJNI.moveItems, read by the native side
 */
public class ZegoWhiteboardMoveInfo {
    private final long graphicId;
    private final int x;
    private final int y;

    /**
     * @param graphicId 图形ID
     * @param x         目标X坐标
     * @param y         目标Y坐标
     */
    public ZegoWhiteboardMoveInfo(long graphicId, int x, int y) {
        this.graphicId = graphicId;
        this.x = x;
        this.y = y;
    }
}
