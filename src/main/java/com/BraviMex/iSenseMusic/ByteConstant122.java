/*
 * Supplies the fixed byte 122 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant122 {
    byte getValue() {
        return 122;
    }
}
