/*
 * Supplies the fixed byte -31 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg31 {
    byte getValue() {
        return -31;
    }
}
