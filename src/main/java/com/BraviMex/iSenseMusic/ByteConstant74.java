/*
 * Supplies the fixed byte 74 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant74 {
    byte getValue() {
        return 74;
    }
}
