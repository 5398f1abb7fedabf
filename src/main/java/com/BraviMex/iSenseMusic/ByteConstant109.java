/*
 * Supplies the fixed byte 109 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant109 {
    byte getValue() {
        return 109;
    }
}
