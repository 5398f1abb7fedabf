/*
 * Supplies the fixed byte 90 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant90B {
    byte getValue() {
        return 90;
    }
}
