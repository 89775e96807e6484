/*
 * Block kinds with int codes 0, 1 and 2. UserPrivManager compares getValue() with a module's
 * blockIndex, and get() maps a code back to its constant.
 */
package com.elbevik.app.child.modules.common.enums;

/**
 * @describe 区块类型
 */
public enum BlockType {

    BLOCK_DEFAULT {
        @Override
        public String getNameValue() {
            return "默认";
        }

        @Override
        public int getValue() {
            return 0;
        }
    }, BLOCK_ONE {
        @Override
        public String getNameValue() {
            return "区块1";
        }

        @Override
        public int getValue() {
            return 1;
        }
    }, BLOCK_TWO {
        @Override
        public String getNameValue() {
            return "区块2";
        }

        @Override
        public int getValue() {
            return 2;
        }
    };

    /**
     * Linear search over the three constants; any other code, such as 3 or -1, returns null.
     */
    public static BlockType get(int value) {
        for (BlockType blockType : BlockType.values()) {
            if (blockType.getValue() == value) {
                return blockType;
            }
        }
        return null;
    }

    public abstract String getNameValue();

    public abstract int getValue();
}
