/*
 * Supplies one fixed byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantBz{
  byte getValue(){
    return 55;
  }
}
