/*
 * Supplies the fixed byte -33 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg33C {
    byte getValue() {
        return -33;
    }
}
