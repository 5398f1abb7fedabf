/*
 * Supplies the fixed byte -36 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg36 {
    byte getValue() {
        return -36;
    }
}
