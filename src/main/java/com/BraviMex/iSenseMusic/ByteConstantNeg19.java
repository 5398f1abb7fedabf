/*
 * Supplies the fixed byte -19 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg19 {
    byte getValue() {
        return -19;
    }
}
