package com.zego.edu.whiteboard;

/**
 * 白板信息, named by IZegoWhiteboardCallback; nothing in this code makes or reads it.
 */
public class ZegoWhiteboardModel {
}
