/*
 * Ties each video provider constant to a Chinese display name and an int code through overrides of
 * two abstract methods: HK gives 1, NM gives 2 and DH gives 3. No lookup from code back to
 * constant exists here.
 */
package com.elbevik.app.child.common.constant.enums;

public enum VideoCompany {

    HK {
        @Override
        public String getName() {
            return "海康";
        }

        @Override
        public int getValue() {
            return 1;
        }
    },
    NM {
        @Override
        public String getName() {
            return "楠木";
        }

        @Override
        public int getValue() {
            return 2;
        }
    },
    DH {
        @Override
        public String getName() {
            return "登虹";
        }

        @Override
        public int getValue() {
            return 3;
        }
    };

    public abstract String getName();

    public abstract int getValue();

}
