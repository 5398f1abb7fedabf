/*
 * Package-private getByteValue returns the fixed byte 14 on every call, without state.
 */
package com.BraviMex.iSenseMusic;

class Byte14Provider{ byte getByteValue(){return 14;} }
