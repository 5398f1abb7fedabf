/*
 * Supplies the fixed byte -58 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg58 {
    byte getValue() {
        return -58;
    }
}
