/*
 * Supplies the fixed byte 77 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant77 {
    byte getValue() {
        return 77;
    }
}
