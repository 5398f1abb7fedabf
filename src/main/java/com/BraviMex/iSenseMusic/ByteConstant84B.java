/*
 * Supplies the fixed byte 84 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant84B {
    byte getValue() {
        return 84;
    }
}
