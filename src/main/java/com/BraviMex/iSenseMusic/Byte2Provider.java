/*
 * Package-private getByteValue returns the fixed byte 2 on every call, without state.
 */
package com.BraviMex.iSenseMusic;

class Byte2Provider{ byte getByteValue(){return 2;} }
