/*
 * Supplies one fixed byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantAn{
  byte getValue(){
    return 97;
  }
}
