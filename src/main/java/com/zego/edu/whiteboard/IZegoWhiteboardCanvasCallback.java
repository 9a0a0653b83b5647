package com.zego.edu.whiteboard;

import android.graphics.Point;

/**
 * 白板画布回调
 *
 */
public interface IZegoWhiteboardCanvasCallback {
    /**
     * 当画笔绘制回调
     *
     * @param wid           白板ID
     * @param objId         画笔ID
     * @param property      画笔属性
     * @param positionArray 点序列
     */
    void onPathUpdated(long wid, long objId, ZegoWhiteboardGraphicProperties property, Point[] positionArray);

    /**
     * 当文本绘制回调
     *
     * @param wid            白板ID
     * @param objId          文本ID
     * @param property       文本属性
     * @param beginPosition 按钮下的点
     * @param text           文本内容
     */
    void onTextUpdated(long wid, long objId, ZegoWhiteboardGraphicProperties property, Point beginPosition, String text);

    /**
     * 当激光笔绘制回调
     *
     * @param wid           白板ID
     * @param objId         激光笔ID
     * @param property      激光笔属性
     * @param beginPosition 按钮下的点
     */
    void onLaserUpdated(long wid, long objId, ZegoWhiteboardGraphicProperties property, Point beginPosition);

    /**
     * 当直线绘制回调
     *
     * @param wid           白板ID
     * @param objId         直线ID
     * @param property      直线属性
     * @param beginPosition 按钮下时的点
     * @param endPosition   松开时的点
     */
    void onLineUpdated(long wid, long objId, ZegoWhiteboardGraphicProperties property, Point beginPosition, Point endPosition);

    /**
     * 当矩形绘制回调
     *
     * @param wid           白板ID
     * @param objId         矩形ID
     * @param property      矩形属性
     * @param beginPosition 按钮下时的点
     * @param endPosition   松开时的点
     */
    void onRectUpdated(long wid, long objId, ZegoWhiteboardGraphicProperties property, Point beginPosition, Point endPosition);

    /**
     * 当图片绘制回调
     *
     * @param wid           白板ID
     * @param objId         图片ID
     * @param property      图片属性
     * @param beginPosition 按钮下时的点
     * @param endPosition   松开时的点
     * @param imagePath     图片本地路径
     * @param whiteBoardImageId 图片内容的hash
     */
    void onImageUpdated(long wid, long objId, ZegoWhiteboardGraphicProperties property, Point beginPosition, Point endPosition, String imagePath, String whiteBoardImageId);

    /**
     * 当设置背景绘制回调
     *
     * @param wid           画布ID
     * @param objId         设置背景ID
     * @param property      设置背景属性
     * @param imagePath     背景图片本地路径
     * @param whiteBoardImageId 图片内容的hash
     * @param imageFitMode  图片填充模式
     */
    void onBackGroundUpdated(long wid, long objId, ZegoWhiteboardGraphicProperties property, String imagePath,  String whiteBoardImageId,  int imageFitMode);

    /**
     * When ellipse drawing callback
     *
     * @param wid           whiteboard ID
     * @param objId         ellipse ID
     * @param property      ellipse 属性
     * @param beginPosition position under click
     * @param endPosition   position on release
     */
    void onEllipseUpdated(long wid, long objId, ZegoWhiteboardGraphicProperties property, Point beginPosition, Point endPosition);

    /**
     * When move callback
     *
     * @param wid        whiteboard ID
     * @param objId      operate ID
     * @param position   position after moved
     * @param opUserId   user ID that triggered the event
     * @param opUserName user name that triggered the event
     */
    void onItemMoved(long wid, long objId, Point position, String opUserId, String opUserName);

    /**
     * Callback when deleting
     *
     * @param wid        whiteboard ID
     * @param objId      operate ID
     * @param opUserId   user ID that triggered the event
     * @param opUserName user name that triggered the event
     */
    void onItemDeleted(long wid, long objId, String opUserId, String opUserName);

    /**
     * Callback when clear canvas
     *
     * @param wid        whiteboard ID
     * @param opUserId   user ID that triggered the event
     * @param opUserName user name that triggered the event
     */
    void onClear(long wid, String opUserId, String opUserName);

    /**
     * Callback when changing z order
     *
     * @param wid    whiteboard ID
     * @param objId  operate ID
     * @param zOrder z order after changed
     */
    void onItemZOrderChanged(long wid, long objId, long zOrder);

}
