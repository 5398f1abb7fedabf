/*
 * Supplies one fixed negative byte value through getValue and holds no state.
 */
package com.BraviMex.iSenseMusic;

class ByteConstantCs{
  byte getValue(){
    return -127;
  }
}
