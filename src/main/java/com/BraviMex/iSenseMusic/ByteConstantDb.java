/*
 * Supplies one fixed byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantDb{
  byte getValue(){
    return 4;
  }
}
