/*
 * Supplies one fixed byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantCw{
  byte getValue(){
    return 48;
  }
}
