/*
 * Package-private getByteValue returns the fixed byte 57 on every call, without state.
 */
package com.BraviMex.iSenseMusic;

class Byte57Provider{ byte getByteValue(){return 57;} }
