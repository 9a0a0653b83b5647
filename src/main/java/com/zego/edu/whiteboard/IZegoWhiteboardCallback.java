package com.zego.edu.whiteboard;

/**
 * Whiteboard event callbacks
 *
 */
public interface IZegoWhiteboardCallback {
    /**
     * Callback of initialization
     *
     * @param errorCode Error information, 0 for success, non-0 for failure,
     *                  please refer Error Code for details
     * @param id        Request ID, the returned requestId will be the corresponding #id
     */
    void onInit(int errorCode, int id);

    /**
     * Callback of created canvas
     *
     * @param errorCode Error information, 0 for success, non-0 for failure,
     *                  please refer Error Code for details
     * @param id        Request ID, the returned requestId will be the corresponding #id
     * @param model     The whiteboard information that created
     */
    void onCreate(int errorCode, int id, ZegoWhiteboardModel model);

    /**
     * Callback of deleted canvas
     *
     * @param errorCode Error information, 0 for success, non-0 for failure,
     *                  please refer Error Code for details
     * @param id        Request ID, the returned requestId will be the corresponding #id
     * @param wid       Whiteboard ID
     */
    void onDestroy(int errorCode, int id, long wid);

    /**
     * Callback of listing all canvases
     *
     * @param errorCode Error information, 0 for success, non-0 for failure,
     *                  please refer Error Code for details
     * @param id        Request ID, the returned requestId will be the corresponding #id
     * @param modelList The list of the whiteboards' information
     */
    void onGetList(int errorCode, int id, ZegoWhiteboardModel[] modelList);

    /**
     * Callback of add operator
     *
     * @param errorCode Error information, 0 for success, non-0 for failure,
     *                  please refer Error Code for details
     * @param id        Request ID, the returned requestId will be the corresponding #id
     * @param wid       Whiteboard ID
     * @param userId    User ID
     * @param permission Operation permission
     */
    void onAddOperator(int errorCode, int id, long wid, String userId, int permission);

    /**
     * Callback of remove operator
     *
     * @param errorCode Error information, 0 for success, non-0 for failure,
     *                  please refer Error Code for details
     * @param id        Request ID, the returned requestId will be the corresponding #id 
     * @param wid       Whiteboard ID
     * @param userId    User ID
     */
    void onRemoveOperator(int errorCode, int id, long wid, String userId);

    /**
     * Callback of set permission
     *
     * @param errorCode Error information, 0 for success, non-0 for failure,
     *                  please refer Error Code for details
     * @param id        Request ID, the returned requestId will be the corresponding #id
     * @param wid       Whiteboard ID
     * @param userId    User ID
     * @param permission Operation permission
     */
    void onSetPermissions(int errorCode, int id, long wid, String userId, int permission);

    /**
     * On scroll canvas callback
     *
     * @param errorCode The callback result, which returns 0 representing success and the non-0 representing failure, for details, please refer to Client Error Code
     * @param id        The request ID, which is corresponding to the #id when calling the interface
     * @param wid       Whiteboard Id
     * @param x         The Offset of the x axis
     * @param y         The Offset of the y axis
     * @param viewId    The ID of the scroll view
     */
    void onScrollCanvas(int errorCode, int id, long wid, float x, float y, int viewId);

    /**
     * Callback of scaled canvas
     *
     * @param errorCode -ve return value means operation failed
     * @param id  request id
     * @param wid whiteboard ID
     * @param scale zoom ratio
     * @param dx x offset
     * @param dy y offset
     */
    void onScaleCanvas(int errorCode, int id, long wid, float scale, float dx, float dy);

    /**
     * Callback of set content
     *
     * @param errorCode Error information, 0 for success, non-0 for failure,
     *                  please refer Error Code for details
     * @param id        Request ID, the returned requestId will be the corresponding #id
     * @param wid       Whiteboard ID
     */
    void onSetContent(int errorCode, int id, long wid);

    /**
     * Callback of set extra info
     *
     * @param errorCode Error information, 0 for success, non-0 for failure,
     *                  please refer Error Code for details
     * @param id        Request ID, the returned requestId will be the corresponding #id
     * @param wid       Whiteboard ID
     */
    void onSetExtra(int errorCode, int id, long wid);

    /**
     * Callback of append extra info
     *
     * @param errorCode Error information, 0 for success, non-0 for failure,
     *                  please refer Error Code for details
     * @param id        Request ID, the returned requestId will be the corresponding #id
     * @param wid       Whiteboard ID
     */
    void onAppendH5Extra(int errorCode, int id, long wid);

    /**
     * Callback of append extra info for h5
     *
     * @param errorCode Error information, 0 for success, non-0 for failure,
     *                  please refer Error Code for details
     * @param id        Request ID, the returned requestId will be the corresponding #id
     * @param wid       Whiteboard ID
     * @param extraInfo Custom information
     */
    void onAppendH5Extra2(int errorCode, int id, long wid, String extraInfo);

    /**
     * Callback of a whiteboard has been added
     *
     * @param model whiteboard information
     */
    void onAdded(ZegoWhiteboardModel model);

    /**
     * Callback of a whiteboard is removed
     *
     * @param wid whiteboard ID
     */
    void onRemoved(long wid);

/**
     * When added as a whiteboard operator callback
     *
     * @param wid The whiteboard ID
     * @param userId The user ID that is being operated
     * @param permission The operation permission
     */
    void onOperatorAdded(long wid, String userId, int permission);

    /**
     * When removed as a whiteboard operator callback
     *
     * @param wid The whiteboard ID
     * @param userId The user ID that is being operated
     */
    void onOperatorRemoved(long wid, String userId);

    /**
     * When the user permission changes
     *
     * @param wid The whiteboard ID
     * @param userId The user ID that is being operated
     * @param permission The operation permission
     */
    void onPermissionsChanged(long wid, String userId, int permission);

    /**
     * When the canvas viewport scrolls callback
     *
     * @param wid The whiteboard ID
     * @param x The Offset of the x axis
     * @param y The Offset of the y axis
     * @param viewId The ID of the scroll view
     */
    void onCanvasScrolled(long wid, float x, float y, int viewId);

    /**
     * When the canvas viewport scales callback
     *
     * @param wid The whiteboard ID
     * @param scale The recently zoom scale
     * @param x The Offset of the x axis
     * @param y The Offset of the y axis
     */
    void onCanvasScaled(long wid, float scale, float x, float y);

    /**
     * When the whiteboard content changed callback
     *
     * @param wid The whiteboard ID
     * @param content The background color and picture address and the background filling mode information of the whiteboard
     */
    void onContentChanged(long wid, String content);

    /**
     * When the whiteboard extra info changed callback
     *
     * @param wid The whiteboard ID
     * @param extra extra info
     */
    void onExtraChanged(long wid, String extra);

    /**
     * When the whiteboard h5 extra info changed callback
     *
     * @param wid The whiteboard ID
     * @param extra extra info
     */
    void onH5ExtraAppended(long wid, String extra);

    /**
     * Whiteboard authorization change notification
     *
     * @param userId User Id
     */
    void onWhiteboardAuthChanged(String userId);

    /**
     * Whiteboard authorization graphic change notification
     *
     * @param graphicId Graphic Id
     */
    void onWhiteboardGraphicAuthChanged(String graphicId);

    /**
     * Upload file callback
     *
     * @param errorCode -ve return value means operation failed
     * @param id request id
     * @param isUploading uploading status, true: uploading, false: not
     * @param progress upload progress
     * @param wid whiteboard ID
     * @param fileId file ID
     * @param fileUrl file URL
     */
    void onUploadFile(int errorCode, int id, boolean isUploading, float progress, String wid, String fileId, String fileUrl);

    /**
     * Download file callback
     *
     * @param errorCode -ve return value means operation failed
     * @param id request id
     * @param isDownloading downloading status, true: downloading, false: not
     * @param progress download progress
     * @param fileurl file URL
     */
    void onDownloadFile(int errorCode, int id, boolean isDownloading, float progress, String fileurl);

}
