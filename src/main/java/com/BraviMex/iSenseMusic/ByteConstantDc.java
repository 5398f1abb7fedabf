/*
 * Supplies one fixed byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantDc{
  byte getValue(){
    return 8;
  }
}
