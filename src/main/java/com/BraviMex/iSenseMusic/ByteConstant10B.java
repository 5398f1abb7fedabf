/*
 * Supplies the fixed byte 10 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant10B {
    byte getValue() {
        return 10;
    }
}
