/*
 * Supplies the fixed byte 19 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant19B {
    byte getValue() {
        return 19;
    }
}
