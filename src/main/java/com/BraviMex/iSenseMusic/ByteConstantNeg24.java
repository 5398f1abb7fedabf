/*
 * Supplies the fixed byte -24 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg24 {
    byte getValue() {
        return -24;
    }
}
