/*
 * Supplies the fixed byte 69 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant69 {
    byte getValue() {
        return 69;
    }
}
