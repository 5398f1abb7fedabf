package com.BraviMex.iSenseMusic;

/**
 * Returns the fixed byte 25 on every call and holds no state.
 */
class ByteConstant25 {
    byte getValue() {
        return 25;
    }
}
