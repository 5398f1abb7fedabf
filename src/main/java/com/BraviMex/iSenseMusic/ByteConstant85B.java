/*
 * Supplies the fixed byte 85 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant85B {
    byte getValue() {
        return 85;
    }
}
