/*
 * Lists visitor categories with Chinese labels and int codes from 0 to 5, where 0 is the catch-all
 * QTRY, and offers two reverse lookups from a stored code to a constant or to its label.
 */
package com.elbevik.app.child.common.constant.enums;

public enum VisitorsTypeEnum {

    /**--"1:学生家长 2:教工亲友 3:业务人员  4:施工人员 5:送货人员"**/

    QTRY{
        @Override
        public String getName() {
            return "其他人员";
        }

        @Override
        public int getValue() {
            return 0;
        }
    },
    JZ {
        @Override
        public String getName() {
            return "学生家长";
        }

        @Override
        public int getValue() {
            return 1;
        }
    },
    JGGY {
        @Override
        public String getName() {
            return "教工亲友";
        }

        @Override
        public int getValue() {
            return 2;
        }
    }, YWRY {
        @Override
        public String getName() {
            return "业务人员";
        }

        @Override
        public int getValue() {
            return 3;
        }
    },SGRY{
        @Override
        public String getName() {
            return "施工人员";
        }

        @Override
        public int getValue() {
            return 4;
        }
    },SHRY{
        @Override
        public String getName() {
            return "送货人员";
        }

        @Override
        public int getValue() {
            return 5;
        }
    };

    /**
     * Does a linear scan over values() and returns the matching constant, so getItem(3) returns
     * YWRY. A code with no match, such as 6, returns null, so callers must check the result before
     * calling its methods.
     */
    public static VisitorsTypeEnum getItem(int value) {
        for (VisitorsTypeEnum vte : VisitorsTypeEnum.values()) {
            if (vte.getValue() == value) {
                return vte;
            }
        }
        return null;
    }

    /**
     * Runs the same scan as getItem but returns the label, falling back to an empty string instead
     * of null; getItemName(0) returns the QTRY label.
     */
    public static String getItemName(int value) {
        for (VisitorsTypeEnum vte : VisitorsTypeEnum.values()) {
            if (vte.getValue() == value) {
                return vte.getName();
            }
        }
        return "";
    }

    public abstract String getName();

    /**
     * The six codes are distinct, so each lookup above finds at most one match.
     */
    public abstract int getValue();
}
