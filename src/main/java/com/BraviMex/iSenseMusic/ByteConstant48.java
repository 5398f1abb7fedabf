/*
 * Supplies the fixed byte 48 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant48 {
    byte getValue() {
        return 48;
    }
}
