/*
 * Maps each constant to a fully qualified action string in the app's package, and getEnum turns an
 * action string back into its constant. Each constant overrides the abstract getAction itself, and
 * every action string is distinct.
 */
package com.elbevik.app.child.common.constant.enums;

public enum ReceiverActionEnum {

    ACTION_PUSH {
        public String getAction() {
            return "com.elbevik.app.child.action.PushAction";
        }
    },
    ACTION_NOTIFY {
        public String getAction() {
            return "com.elbevik.app.child.action.NotifyAction";
        }
    },
    ACTION_BASICDATA {
        public String getAction() {
            return "com.elbevik.app.child.action.BasicAction";
        }
    },
    ACTION_HTML5 {
        public String getAction() {
            return "com.elbevik.app.child.action.H5BridgeAction";
        }
    },
    ACTION_DELETE_IMAGE {
        public String getAction() {
            return "com.elbevik.app.child.action.DeleteAction";
        }
    },
    ACTION_WXPAY {//微信支付
        public String getAction() {
            return "com.elbevik.app.child.action.wxpay";
        }
    },
    ACTION_POLLING {
        public String getAction() {
            return "com.elbevik.app.child.action.PollingAction";
        }
    },
    ACTION_UPLOAD_QUEUE_LIST {//上传队列列表
        public String getAction() {
            return "com.elbevik.app.child.action.UploadQueueAction";
        }
    },
    ACTION_UPDATE_USERCONFIG {//更新用户配置
        public String getAction() {
            return "com.elbevik.app.child.action.UserConfigAction";
        }
    };

    public abstract String getAction();

    /**
     * Compares each constant's own string against action with equals, so a null action or an
     * unmatched string returns null rather than throwing; callers must null-check the result
     * before using it.
     */
    public static ReceiverActionEnum getEnum(String action) {
        ReceiverActionEnum[] array = ReceiverActionEnum.values();
        for (ReceiverActionEnum rae : array) {
            if (rae.getAction().equals(action)) {
                return rae;
            }
        }
        return null;
    }

}
