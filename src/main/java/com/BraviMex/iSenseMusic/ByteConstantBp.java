/*
 * Supplies one fixed byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantBp{
  byte getValue(){
    return 49;
  }
}
