/*
 * Package-private getByteValue returns the fixed byte 98 on every call, without state.
 */
package com.BraviMex.iSenseMusic;

class Byte98Provider{ byte getByteValue(){return 98;} }
