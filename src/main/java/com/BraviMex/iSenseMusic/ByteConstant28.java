/*
 * Supplies the fixed byte 28 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant28 {
    byte getValue() {
        return 28;
    }
}
