/*
 * Supplies the fixed byte 88 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant88 {
    byte getValue() {
        return 88;
    }
}
