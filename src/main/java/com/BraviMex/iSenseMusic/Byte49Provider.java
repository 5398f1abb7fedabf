/*
 * Package-private getByteValue returns the fixed byte 49 on every call, without state.
 */
package com.BraviMex.iSenseMusic;

class Byte49Provider{ byte getByteValue(){return 49;} }
