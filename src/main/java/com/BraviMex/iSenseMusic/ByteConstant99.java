/*
 * Supplies the fixed byte 99 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant99 {
    byte getValue() {
        return 99;
    }
}
