/*
 * Lists visitor reasons, each with a Chinese label and a distinct int code running from 0 for QT
 * to 7 for SHFW, and turns a stored code back into its label through getItemName.
 */
package com.elbevik.app.child.common.constant.enums;

public enum VisitorsReasonEnum {

    QT{
        @Override
        public String getName() {
            return "其他";
        }

        @Override
        public int getValue() {
            return 0;
        }
    },
    JXGT {
        @Override
        public String getName() {
            return "家校沟通";
        }

        @Override
        public int getValue() {
            return 1;
        }
    },
    FWQY {
        @Override
        public String getName() {
            return "访问亲友";
        }

        @Override
        public int getValue() {
            return 2;
        }
    }, TWSS {
        @Override
        public String getName() {
            return "探望宿舍";
        }

        @Override
        public int getValue() {
            return 3;
        }
    },KWZN{
        @Override
        public String getName() {
            return "看望子女";
        }

        @Override
        public int getValue() {
            return 4;
        }
    },YWLX{
        @Override
        public String getName() {
            return "业务联系";
        }

        @Override
        public int getValue() {
            return 5;
        }
    },WXSG{
        @Override
        public String getName() {
            return "维修施工";
        }

        @Override
        public int getValue() {
            return 6;
        }
    },SHFW{
        @Override
        public String getName() {
            return "送货服务";
        }

        @Override
        public int getValue() {
            return 7;
        }
    };

    /**
     * Scans values() in declaration order and returns the label of the first constant whose code
     * equals value, so getItemName(4) matches KWZN and returns its label. An unmatched code such
     * as 8 or -1 returns an empty string rather than null; since no label is empty, an empty
     * result marks an unknown code.
     */
    public static String getItemName(int value) {
        for (VisitorsReasonEnum vre : VisitorsReasonEnum.values()) {
            if (vre.getValue() == value) {
                return vre.getName();
            }
        }
        return "";
    }

    public abstract String getName();

    /**
     * Each constant returns its own fixed code; getItemName stops at the first match, so its
     * results depend on the codes staying distinct.
     */
    public abstract int getValue();
}
