/*
 * Supplies the fixed byte 67 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant67 {
    byte getValue() {
        return 67;
    }
}
