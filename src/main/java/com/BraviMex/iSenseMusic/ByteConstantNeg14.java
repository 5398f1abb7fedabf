/*
 * Supplies the fixed byte -14 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg14 {
    byte getValue() {
        return -14;
    }
}
