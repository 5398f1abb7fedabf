/*
 * Supplies the fixed byte 37 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant37 {
    byte getValue() {
        return 37;
    }
}
