package com.BraviMex.iSenseMusic;

/**
 * Returns the fixed byte 4 on every call and holds no state.
 */
class ByteConstant4 {
    byte getValue() {
        return 4;
    }
}
