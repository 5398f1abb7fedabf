/*
 * Package-private getByteValue returns the fixed byte 11 on every call, without state.
 */
package com.BraviMex.iSenseMusic;

class Byte11Provider{ byte getByteValue(){return 11;} }
