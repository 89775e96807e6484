/*
 * Lists the modules a received message can be routed to, each giving a dotted module key from
 * getModule and passing an Android Bundle through getData. The two abstract methods force every
 * constant to define both. There is no static lookup from a key back to a constant, so any
 * matching of a module string has to be done by the caller.
 */
package com.elbevik.app.child.common.constant.enums;

import android.os.Bundle;

public enum ReceiverModuleEnum {

    RECV_MUDULE_PLAYER {
        // Every constant in this enum returns the same Bundle it is given, without copying or
        // changing it, so getData(null) returns null and edits to the result affect the caller's
        // Bundle.
        public Bundle getData(Bundle data) {
            return data;
        }

        public String getModule() {
            return "module.player";
        }
    },
    RECV_MUDULE_PUSH_NOTIFICATION {
        public Bundle getData(Bundle data) {
            return data;
        }

        public String getModule() {
            return "module.push.notification";
        }
    },
    RECV_MUDULE_NAV {
        public Bundle getData(Bundle data) {
            return data;
        }

        public String getModule() {
            return "module.nav";
        }
    },
    RECV_MUDULE_GROWTH_SHARE {
        public Bundle getData(Bundle data) {
            return data;
        }

        public String getModule() {
            return "module.growth.share";
        }
    },
    RECV_MUDULE_GROWTH_ERROR {
        public Bundle getData(Bundle data) {
            return data;
        }

        public String getModule() {
            return "module.growth.error";
        }
    },
    RECV_MUDULE_DEL_GROWTH {
        public Bundle getData(Bundle data) {
            return data;
        }

        public String getModule() {
            return "module.delete.growth";
        }
    },
    RECV_MUDULE_PUSH_TOKEN {
        public Bundle getData(Bundle data) {
            return data;
        }

        public String getModule() {
            return "module.push.token";
        }
    },
    RECV_MUDULE_DELETE_IMAGE {
        public Bundle getData(Bundle data) {
            return data;
        }

        public String getModule() {
            return "module.delete.image";
        }
    },
    RECV_MUDULE_OPEN_VIP {
        public Bundle getData(Bundle data) {
            return data;
        }

        public String getModule() {
            return "module.open.vip";
        }
    },
    RECV_MUDULE_WXPAY {//微信支付消息回调
        public Bundle getData(Bundle data) {
            return data;
        }

        public String getModule() {
            return "module.wxpay.callback";
        }
    },
    RECV_MUDULE_TEACHER_RESOURCE_SHARE {//教师资源分享
        public Bundle getData(Bundle data) {
            return data;
        }

        public String getModule() {
            return "module.teacherresource.share";
        }
    },
    /**
     * The upload-queue constants below all use keys that begin with "module.upload.queue"; the
     * list-related ones add ".list", and the pause key goes on to ".service.pause".
     */
    RECV_MUDULE_UPLOAD_QUEUE_LIST_ADDED {//上传队列新增
        public Bundle getData(Bundle data) {
            return data;
        }

        public String getModule() {
            return "module.upload.queue.list.added";
        }
    },
    RECV_MUDULE_UPLOAD_QUEUE_LIST_PROGRESS {//上传队列进度
        public Bundle getData(Bundle data) {
            return data;
        }

        public String getModule() {
            return "module.upload.queue.list.progress";
        }
    },
    RECV_MUDULE_UPLOAD_QUEUE_LIST_STATE {//上传队列任务状态
        public Bundle getData(Bundle data) {
            return data;
        }

        public String getModule() {
            return "module.upload.queue.list.state";
        }
    },
    RECV_MUDULE_UPLOAD_QUEUE_LIST_PAUSE {//上传队列服务暂停
        public Bundle getData(Bundle data) {
            return data;
        }

        public String getModule() {
            return "module.upload.queue.list.service.pause";
        }
    },
    RECV_MUDULE_UPLOAD_QUEUE_LIST_DELETE {//上传队列删除
        public Bundle getData(Bundle data) {
            return data;
        }

        public String getModule() {
            return "module.upload.queue.list.delete";
        }
    },
    RECV_MUDULE_UPLOAD_QUEUE_REFRESH {//上传队列刷新
        public Bundle getData(Bundle data) {
            return data;
        }

        public String getModule() {
            return "module.upload.queue.refresh";
        }
    },
    RECV_MUDULE_UPLOAD_QUEUE_ENTER_STATE {//上传队列页面进入状态
        public Bundle getData(Bundle data) {
            return data;
        }

        public String getModule() {
            return "module.upload.queue.enter.state";
        }
    };

    /**
     * Each constant overrides this; every constant shown returns its argument unchanged.
     */
    public abstract Bundle getData(Bundle data);

    /**
     * Keys are distinct across constants, so a key identifies one constant, but note the Java
     * constant names are spelled RECV_MUDULE while the keys use "module".
     */
    public abstract String getModule();
}
