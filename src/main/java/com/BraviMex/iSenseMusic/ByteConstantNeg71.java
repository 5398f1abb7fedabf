/*
 * Supplies the fixed byte -71 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg71 {
    byte getValue() {
        return -71;
    }
}
