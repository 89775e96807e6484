/*
 * Carries an attendance video reply: a success flag and a nested holder of three stream addresses,
 * one each for school entry, school exit and live view.
 */
package com.elbevik.app.child.modules.common.model;

import java.io.Serializable;

public class AttendanceVideo implements Serializable {

    private boolean success;
    /**
     * Null until set.
     */
    private VideoList list;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public VideoList getList() {
        return list;
    }

    public void setList(VideoList list) {
        this.list = list;
    }

    /**
     * The nested holder is Serializable too, so an AttendanceVideo with a non-null list can be
     * serialized whole.
     */
    public static class VideoList implements Serializable {
        public String getStreamIn() {
            return streamIn;
        }

        public void setStreamIn(String streamIn) {
            this.streamIn = streamIn;
        }

        public String getStreamOut() {
            return streamOut;
        }

        public void setStreamOut(String streamOut) {
            this.streamOut = streamOut;
        }

        public String getStreamLive() {
            return streamLive;
        }

        public void setStreamLive(String streamLive) {
            this.streamLive = streamLive;
        }

        private String streamIn;    // 进校日的视频url
        private String streamOut;   // 出校日的视频url
        private String streamLive;  // 实时视频url
    }


}
