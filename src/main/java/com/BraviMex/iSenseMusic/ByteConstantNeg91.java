/*
 * Supplies the fixed byte -91 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg91 {
    byte getValue() {
        return -91;
    }
}
