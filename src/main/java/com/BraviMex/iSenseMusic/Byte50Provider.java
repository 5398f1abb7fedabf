/*
 * Package-private getByteValue returns the fixed byte 50 on every call, without state.
 */
package com.BraviMex.iSenseMusic;

class Byte50Provider{ byte getByteValue(){return 50;} }
