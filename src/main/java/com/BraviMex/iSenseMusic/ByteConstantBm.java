/*
 * Supplies one fixed byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantBm{
  byte getValue(){
    return 15;
  }
}
