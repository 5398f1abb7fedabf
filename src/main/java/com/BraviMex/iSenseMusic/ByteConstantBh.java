/*
 * Supplies one fixed byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantBh{
  byte getValue(){
    return 48;
  }
}
