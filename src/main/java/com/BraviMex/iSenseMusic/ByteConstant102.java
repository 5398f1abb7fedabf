/*
 * Supplies the fixed byte 102 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant102 {
    byte getValue() {
        return 102;
    }
}
