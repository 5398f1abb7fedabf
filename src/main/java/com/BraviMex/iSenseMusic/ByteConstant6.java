package com.BraviMex.iSenseMusic;

/**
 * Returns the fixed byte 6 on every call and holds no state.
 */
class ByteConstant6 {
    byte getValue() {
        return 6;
    }
}
