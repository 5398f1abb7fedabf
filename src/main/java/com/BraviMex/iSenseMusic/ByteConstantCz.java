/*
 * Supplies one fixed byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantCz{
  byte getValue(){
    return 3;
  }
}
