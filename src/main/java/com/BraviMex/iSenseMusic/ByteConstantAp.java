/*
 * Supplies one fixed byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantAp{
  byte getValue(){
    return 1;
  }
}
