/*
 * Supplies the fixed byte -81 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg81 {
    byte getValue() {
        return -81;
    }
}
