/*
 * Supplies the fixed byte -43 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg43 {
    byte getValue() {
        return -43;
    }
}
