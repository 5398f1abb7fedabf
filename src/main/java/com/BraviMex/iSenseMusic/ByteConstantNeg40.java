/*
 * Supplies the fixed byte -40 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg40 {
    byte getValue() {
        return -40;
    }
}
