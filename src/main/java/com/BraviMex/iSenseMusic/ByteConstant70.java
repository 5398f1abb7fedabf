/*
 * Supplies the fixed byte 70 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant70 {
    byte getValue() {
        return 70;
    }
}
