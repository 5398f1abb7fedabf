/*
 * Supplies the fixed byte -115 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg115 {
    byte getValue() {
        return -115;
    }
}
