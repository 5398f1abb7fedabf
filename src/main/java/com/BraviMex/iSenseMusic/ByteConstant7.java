/*
 * Supplies the fixed byte 7 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant7 {
    byte getValue() {
        return 7;
    }
}
