/*
 * Supplies the fixed byte -126 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg126B {
    byte getValue() {
        return -126;
    }
}
