/*
 * Supplies the fixed byte 113 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant113 {
    byte getValue() {
        return 113;
    }
}
