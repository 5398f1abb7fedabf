/*
 * Supplies the fixed byte 59 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant59 {
    byte getValue() {
        return 59;
    }
}
