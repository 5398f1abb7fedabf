package com.BraviMex.iSenseMusic;

/**
 * Returns the fixed byte 65 on every call and holds no state.
 */
class ByteConstant65 {
    byte getValue() {
        return 65;
    }
}
