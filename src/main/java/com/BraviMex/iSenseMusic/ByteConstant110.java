/*
 * Supplies the fixed byte 110 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant110 {
    byte getValue() {
        return 110;
    }
}
