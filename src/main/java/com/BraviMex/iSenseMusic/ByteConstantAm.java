/*
 * Supplies one fixed byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantAm{
  byte getValue(){
    return 109;
  }
}
