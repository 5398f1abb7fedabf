/*
 * Supplies one fixed byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantBn{
  byte getValue(){
    return 50;
  }
}
