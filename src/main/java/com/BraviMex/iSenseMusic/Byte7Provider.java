/*
 * Package-private getByteValue returns the fixed byte 7 on every call, without state.
 */
package com.BraviMex.iSenseMusic;

class Byte7Provider{ byte getByteValue(){return 7; }}
