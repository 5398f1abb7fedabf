/*
 * Package-private getByteValue returns the fixed byte 68 on every call, without state.
 */
package com.BraviMex.iSenseMusic;

class Byte68Provider{ byte getByteValue(){return 68;} }
