/*
 * Declares the callback contracts for taking or picking photos. No photo logic is implemented
 * here, and recycle has an empty body, so calling it has no effect.
 */
package com.briratix.briratix.util;

import android.content.Context;

/**
 * 拍照/相册选图助手：应用中没有调用拍照功能，只保留回调接口
 */
public class CameraHelper {

    /**
     * 拍照/选图结果回调
     */
    public interface CameraHelperListener {
        /**
         * Every callback carries the sessionId of the photo request it answers, so one listener
         * can tell several requests apart.
         */
        void getPhotoSuccess(Object obj, String sessionId);

        void getPhotoFail(String sessionId);

        void getPhotoCancel(String sessionId);

        void getPhotoDelete(String sessionId);

        void showPhotoMenu(String sessionId, boolean isFromAlbumInNeed);

        void showPhotoMenu(String sessionId);

        /**
         * These overloads differ only in how many options the caller passes: the output width and
         * height, the album flag, then the compress flag as an int, then a source string.
         */
        void showPhotoMenu(String sessionId, int outPictureWidth, int outPictureHeight, boolean isFromAlbum);

        void showPhotoMenu(String sessionId, int outPictureWidth, int outPictureHeight, boolean isFromAlbum,
                           int ifShouldCompress);

        void showPhotoMenu(String sessionId, int outPictureWidth, int outPictureHeight, boolean isFromAlbum,
                           int ifShouldCompress, String from);

        void setAddStaticsListener(AddStaticsListener listener);

        /**
         * Returns the session id that the other calls pass around.
         */
        String getCamerHelperSessionId();

        void setIsMorePhoto(boolean isMorePhoto, int size);

        /**
         * Passes a message code and a string to the implementation.
         */
        void sendCameraHelperMessage(int what, String s);
    }

    /**
     * 统计回调
     */
    public interface AddStaticsListener {
    }

    /**
     * 释放资源（无资源可释放）
     */
    public static void recycle(Context context) {
    }
}
