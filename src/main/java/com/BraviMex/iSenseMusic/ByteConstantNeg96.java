/*
 * Supplies the fixed byte -96 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg96 {
    byte getValue() {
        return -96;
    }
}
