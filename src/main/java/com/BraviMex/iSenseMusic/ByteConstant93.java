/*
 * Supplies the fixed byte 93 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant93 {
    byte getValue() {
        return 93;
    }
}
