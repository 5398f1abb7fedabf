/*
 * Supplies one fixed byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantCo{
  byte getValue(){
    return 6;
  }
}
