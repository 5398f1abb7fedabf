/*
 * Supplies the fixed byte 23 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant23 {
    byte getValue() {
        return 23;
    }
}
