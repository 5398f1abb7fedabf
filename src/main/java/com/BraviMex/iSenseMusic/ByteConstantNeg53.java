/*
 * Supplies the fixed byte -53 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg53 {
    byte getValue() {
        return -53;
    }
}
