/*
 * Supplies the fixed byte 119 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant119 {
    byte getValue() {
        return 119;
    }
}
