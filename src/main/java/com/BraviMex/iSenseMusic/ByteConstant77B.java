/*
 * Supplies the fixed byte 77 through getValue; it holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstant77B {
    byte getValue() {
        return 77;
    }
}
