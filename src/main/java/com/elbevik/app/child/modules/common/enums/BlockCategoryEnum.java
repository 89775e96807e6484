/*
 * Block categories coded 0 to 2, each with a label, plus a lookup from a code back to its
 * constant.
 */
package com.elbevik.app.child.modules.common.enums;

public enum BlockCategoryEnum {

    //默认
    BLOCK_DEFAULT {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getNameValue() {
            return "默认";
        }
    },

    //区块1
    BLOCK_ONE {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getNameValue() {
            return "区块1";
        }
    },

    //区块2
    BLOCK_TWO {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getNameValue() {
            return "区块2";
        }
    };

    /**
     * 通过value 获得枚举
     */
    public static BlockCategoryEnum get(int value) {
        // Scans the constants in declaration order and returns the one whose code matches. For
        // example, 2 gives BLOCK_TWO.
        for (BlockCategoryEnum blockCategoryEnum : BlockCategoryEnum.values()) {
            if (blockCategoryEnum.getValue() == value) {
                return blockCategoryEnum;
            }
        }
        // Any code outside 0 to 2 returns null, so the result must be checked before use.
        return null;
    }

    public abstract int getValue();

    public abstract String getNameValue();
}
