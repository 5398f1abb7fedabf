/*
 * Supplies one fixed byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantDa{
  byte getValue(){
    return 85;
  }
}
