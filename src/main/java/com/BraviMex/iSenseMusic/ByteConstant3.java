package com.BraviMex.iSenseMusic;

/**
 * Returns the fixed byte 3 on every call and holds no state.
 */
class ByteConstant3 {
    byte getValue() {
        return 3;
    }
}
