/*
 * Supplies the fixed byte 6 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant6B {
    byte getValue() {
        return 6;
    }
}
