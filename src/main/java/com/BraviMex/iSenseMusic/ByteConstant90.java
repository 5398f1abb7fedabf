/*
 * Supplies the fixed byte 90 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant90 {
    byte getValue() {
        return 90;
    }
}
