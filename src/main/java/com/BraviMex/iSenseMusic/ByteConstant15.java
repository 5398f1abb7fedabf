/*
 * Supplies the fixed byte 15 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant15 {
    byte getValue() {
        return 15;
    }
}
