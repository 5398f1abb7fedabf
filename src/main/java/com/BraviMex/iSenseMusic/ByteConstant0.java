/*
 * Supplies the fixed byte 0 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant0 {
    byte getValue() {
        return 0;
    }
}
