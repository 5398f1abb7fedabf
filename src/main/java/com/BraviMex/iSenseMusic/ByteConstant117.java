package com.BraviMex.iSenseMusic;

/**
 * Returns the fixed byte 117 on every call and holds no state.
 */
class ByteConstant117 {
    byte getValue() {
        return 117;
    }
}
