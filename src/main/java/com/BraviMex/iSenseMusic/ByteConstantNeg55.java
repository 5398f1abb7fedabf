/*
 * Supplies the fixed byte -55 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg55 {
    byte getValue() {
        return -55;
    }
}
