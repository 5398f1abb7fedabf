package com.BraviMex.iSenseMusic;

/**
 * Returns the fixed byte 49 on every call and holds no state.
 */
class ByteConstant49 {
    byte getValue() {
        return 49;
    }
}
