/*
 * Supplies the fixed byte 118 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant118 {
    byte getValue() {
        return 118;
    }
}
