/*
 * Supplies one fixed byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantDm{
  byte getValue(){
    return 104;
  }
}
