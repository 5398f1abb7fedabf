/*
 * Supplies the fixed byte -26 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantNeg26 {
    byte getValue() {
        return -26;
    }
}
