/*
 * Supplies the fixed byte 84 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant84 {
    byte getValue() {
        return 84;
    }
}
