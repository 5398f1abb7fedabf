/*
 * Package-private getByteValue returns the fixed byte 16 on every call, without state.
 */
package com.BraviMex.iSenseMusic;

class Byte16Provider{ byte getByteValue(){return 16;} }
