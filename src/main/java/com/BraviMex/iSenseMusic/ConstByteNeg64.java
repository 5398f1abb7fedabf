package com.BraviMex.iSenseMusic;

class ConstByteNeg64 { // Class used to get a constant -64
	byte getValue(){
		return -64;
	}
}
