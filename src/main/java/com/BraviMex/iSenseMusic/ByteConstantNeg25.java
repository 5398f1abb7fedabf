/*
 * Supplies the fixed byte -25 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg25 {
    byte getValue() {
        return -25;
    }
}
