/*
 * Wraps the native canvas operations of the zegoedu library and forwards canvas events to a single
 * listener on the Android main thread. Each static onXxx method matches a method of
 * IZegoWhiteboardCanvasCallback. Under mCallbackLock, it checks whether a listener is set and, if
 * so, posts a Runnable to the main looper that takes the lock again, checks again and passes the
 * same arguments on. The listener and its lock are static, so one listener serves every whiteboard
 * ID in the process. The native methods carry only primitive IDs, coordinates, strings and arrays
 * to the library.
 */
package com.zego.edu.whiteboard;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 白板画布JNI
 *
 */
final class WhiteboardCanvasJNI {
    static {
        // Runs once when the class is initialized. If the library cannot be loaded, class
        // initialization fails, so neither the native calls nor the event relays below can be
        // used.
        System.loadLibrary("zegoedu");
    }

    /**
     * Guards mCallback in setCallback, in the posting step and in the delivery step. It is
     * reentrant, so a listener running under it on the main thread can call setCallback without
     * deadlocking.
     */
    private static Lock mCallbackLock = new ReentrantLock();
    /**
     * The one listener for every whiteboard; null means incoming events are dropped. Every read
     * shown here happens while holding mCallbackLock as well.
     */
    private static volatile IZegoWhiteboardCanvasCallback mCallback = null;

    /**
     * Replaces the listener. Passing null also stops events that were posted but have not run yet,
     * because each Runnable checks mCallback again. This call waits while the main thread is
     * inside a listener call, since delivery holds the same lock.
     */
    public static void setCallback(IZegoWhiteboardCanvasCallback callback) {
        mCallbackLock.lock();
        mCallback = callback;
        mCallbackLock.unlock();
    }

    /**
     * Every onXxx relay follows this pattern: take the lock, skip the event if no listener is set,
     * otherwise post it to the main thread and return without waiting. For example, a stroke event
     * that arrives on a worker thread returns at once, and its listener call runs later on the
     * main thread.
     */
    public static void onPathUpdated(final long wid, final long objId, final ZegoWhiteboardGraphicProperties property, final Point[] positionArray) {
        mCallbackLock.lock();
        if (null != mCallback) {
            // A new Handler bound to the main looper is created for each event. Posts happen one
            // at a time under the lock, so events reach the main thread in the order they were
            // posted.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Locks again on the main thread and checks again. The listener may have been
                    // cleared or swapped since posting, and the event goes to whichever listener
                    // is current when the Runnable runs, not the one seen when it was posted.
                    mCallbackLock.lock();
                    if (null != mCallback)
                        mCallback.onPathUpdated(wid, objId, property, positionArray);
                    mCallbackLock.unlock();
                }
            });
        }
        // The lock is released only after posting, so setCallback cannot change the listener
        // between the null check and the post.
        mCallbackLock.unlock();
    }

    /**
     * Same relay as onPathUpdated. The Runnable captures references to beginPosition and property,
     * so the listener sees whatever state those objects have when it runs on the main thread.
     */
    public static void onTextUpdated(final long wid, final long objId, final ZegoWhiteboardGraphicProperties property, final Point beginPosition, final String text) {
        mCallbackLock.lock();
        if (null != mCallback) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback)
                        mCallback.onTextUpdated(wid, objId, property, beginPosition, text);
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    public static void onLaserUpdated(final long wid, final long objId, final ZegoWhiteboardGraphicProperties property, final Point beginPosition) {
        mCallbackLock.lock();
        if (null != mCallback) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback)
                        mCallback.onLaserUpdated(wid, objId, property, beginPosition);
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    public static void onLineUpdated(final long wid, final long objId, final ZegoWhiteboardGraphicProperties property, final Point beginPosition, final Point endPosition) {
        mCallbackLock.lock();
        if (null != mCallback) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback)
                        mCallback.onLineUpdated(wid, objId, property, beginPosition, endPosition);
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    public static void onRectUpdated(final long wid, final long objId, final ZegoWhiteboardGraphicProperties property, final Point beginPosition, final Point endPosition) {
        mCallbackLock.lock();
        if (null != mCallback) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback)
                        mCallback.onRectUpdated(wid, objId, property, beginPosition, endPosition);
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes imagePath and whiteBoardImageId on unchanged; nothing here checks that the path or
     * the ID is present.
     */
    public static void onImageUpdated(final long wid, final long objId, final ZegoWhiteboardGraphicProperties property, final Point beginPosition, final Point endPosition, final String imagePath, final String whiteBoardImageId) {
        mCallbackLock.lock();
        if (null != mCallback) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback)
                        mCallback.onImageUpdated(wid, objId, property, beginPosition, endPosition, imagePath, whiteBoardImageId);
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * The three trailing arguments, including the int imageFitMode, are handed to the listener
     * exactly as received.
     */
    public static void onBackGroundUpdated(final long wid, final long objId, final ZegoWhiteboardGraphicProperties property, final String imagePath, final String whiteBoardImageId, final int imageFitMode) {
        mCallbackLock.lock();
        if (null != mCallback) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback)
                        mCallback.onBackGroundUpdated(wid, objId, property, imagePath, whiteBoardImageId, imageFitMode);
                    mCallbackLock.unlock();
                }

            });
        }
        mCallbackLock.unlock();
    }

    public static void onEllipseUpdated(final long wid, final long objId, final ZegoWhiteboardGraphicProperties property, final Point beginPosition, final Point endPosition) {
        mCallbackLock.lock();
        if (null != mCallback) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback)
                        mCallback.onEllipseUpdated(wid, objId, property, beginPosition, endPosition);
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * The value received here as dstPos becomes the position argument of the listener's
     * onItemMoved.
     */
    public static void onItemMoved(final long wid, final long objId, final Point dstPos, final String opUserId, final String opUserName) {
        mCallbackLock.lock();
        if (null != mCallback) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback)
                        mCallback.onItemMoved(wid, objId, dstPos, opUserId, opUserName);
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    public static void onItemDeleted(final long wid, final long objId, final String opUserId, final String opUserName) {
        mCallbackLock.lock();
        if (null != mCallback) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback)
                        mCallback.onItemDeleted(wid, objId, opUserId, opUserName);
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Carries no object ID, only the whiteboard ID and the user who triggered the event.
     */
    public static void onClear(final long wid, final String opUserId, final String opUserName) {
        mCallbackLock.lock();
        if (null != mCallback) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback)
                        mCallback.onClear(wid, opUserId, opUserName);
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * The long zOrder is passed to the listener with no conversion or range check.
     */
    public static void onItemZOrderChanged(final long wid, final long objId, final long zOrder) {
        mCallbackLock.lock();
        if (null != mCallback) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (null != mCallback)
                        mCallback.onItemZOrderChanged(wid, objId, zOrder);
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * 初始化
     *
     * @param wid 白板ID
     */
    public static native void init(long wid);

    /**
     * 撤销
     *
     * @param wid 白板ID
     */
    public static native void undo(long wid);

    /**
     * 重做
     *
     * @param wid 白板ID
     */
    public static native void redo(long wid);

    /**
     * 开始绘制
     *
     * @param wid         白板ID
     * @param strokeColor 颜色
     * @param strokeWidth 宽
     * @param graphicMode 图形模式
     */
    public static native long beginDraw(long wid, int strokeColor, int strokeWidth, int graphicMode);

    /**
     * 结束绘制
     *
     * @param wid 白板ID
     */
    public static native void endDraw(long wid);

    /**
     * Like every native method here, it passes only the whiteboard ID; nothing on the Java side
     * records whether an update is open between beginUpdate and endUpdate.
     */
    public static native void beginUpdate(long wid);

    public static native void endUpdate(long wid);

    /**
     * 设置背景图片
     *
     * @param wid                   画布ID
     * @param localPngFileName      图片路径
     * @param localPngFileMd5       图片MD5
     * @param imageFitMode          填充模式
     */
    public static native void setBackGround(long wid, String localPngFileName, final String localPngFileMd5, int imageFitMode);

    /**
     * 清除背景图片
     *
     * @param wid 画布ID
     */
    public static native void cleanBackGround(long wid);

    /**
     * 添加路径点
     *
     * @param wid 白板ID
     * @param x   X坐标
     * @param y   Y坐标
     */
    public static native void drawPath(long wid, int x, int y);

    /**
     * 绘制文本
     *
     * @param wid  画布ID
     * @param text String
     */
    public static native void drawText(long wid, String text);

    /**
     * 编辑文本
     *
     * @param wid  画布ID
     * @param gId  图形ID
     * @param text String
     */
    public static native void editText(long wid, long gId, String text);

    /**
     * Unlike setBackGround, it places the image at the integer coordinates x and y; the file name
     * and its MD5 are passed as given.
     */
    public static native void addImage(long wid, String localPngFileName, final String localPngFileMd5, int x, int y);

    /**
     * All four adjustments are ints, so this call cannot express fractional scale factors or
     * angles.
     */
    public static native void editImage(long wid, long gId, int scaleX, int scaleY, int angle, int zIndex);

    /**
     * 绘制直线
     *
     * @param wid 白板ID
     * @param x   X坐标
     * @param y   Y坐标
     */
    public static native void drawLine(long wid, int x, int y);

    /**
     * 绘制矩形
     *
     * @param wid 白板ID
     * @param x   X坐标
     * @param y   Y坐标
     */
    public static native void drawRect(long wid, int x, int y);

    /**
     * 绘制椭圆
     *
     * @param wid 白板ID
     * @param x   X坐标
     * @param y   Y坐标
     */
    public static native void drawEllipse(long wid, int x, int y);

    /**
     * 移动当前图形
     *
     * @param wid 白板ID
     * @param gId 图形ID
     * @param x   X坐标
     * @param y   Y坐标
     */
    public static native void moveItem(long wid, long gId, int x, int y);

    /**
     * 同时移动多个图形
     *
     * @param wid 白板ID
     * @param moveGraphicIds 需要移动的图形Id数组
     */
    public static native void moveItems(long wid, ZegoWhiteboardMoveInfo[] moveGraphicIds);


    /**
     * 删除当前图形
     *
     * @param wid 白板ID
     * @param gId 图形ID
     */
    public static native void deleteItem(long wid, long gId);

    /**
     * 删除多个图形
     *
     * @param wid 白板ID
     * @param graphicIds 需要删除的图形Id数组
     */
    public static native void deleteItems(long wid, long[] graphicIds);

    /**
     * 清空白板
     *
     * @param wid 白板ID
     */
    public static native void clear(long wid);
}
