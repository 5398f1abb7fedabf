/*
 * Supplies the fixed byte -105 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg105 {
    byte getValue() {
        return -105;
    }
}
