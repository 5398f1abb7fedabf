/*
 * Supplies one fixed byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantAz{
  byte getValue(){
    return 50;
  }
}
