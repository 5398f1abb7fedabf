/*
 * Supplies the fixed byte -1 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg1 {
    byte getValue() {
        return -1;
    }
}
