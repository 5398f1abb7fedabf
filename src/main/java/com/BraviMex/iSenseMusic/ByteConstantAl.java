/*
 * Supplies one fixed byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantAl{
  byte getValue(){
    return 117;
  }
}
