/*
 * Supplies the fixed byte -12 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg12 {
    byte getValue() {
        return -12;
    }
}
