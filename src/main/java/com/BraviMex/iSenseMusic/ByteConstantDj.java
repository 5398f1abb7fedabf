/*
 * Supplies one fixed byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantDj{
  byte getValue(){
    return 97;
  }
}
