package com.BraviMex.iSenseMusic;

/**
 * Returns the fixed byte 27 on every call and holds no state.
 */
class ByteConstant27 {
    byte getValue() {
        return 27;
    }
}
