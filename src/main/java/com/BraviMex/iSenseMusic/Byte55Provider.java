/*
 * Package-private getByteValue returns the fixed byte 55 on every call, without state.
 */
package com.BraviMex.iSenseMusic;

class Byte55Provider{ byte getByteValue(){return 55;} }
