/*
 * Supplies the fixed byte -83 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg83B {
    byte getValue() {
        return -83;
    }
}
