/*
 * Supplies the fixed byte 120 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant120 {
    byte getValue() {
        return 120;
    }
}
