package com.BraviMex.iSenseMusic;

class ConstByteNeg4 { // Class used to get a constant -4
	byte getValue(){
		return -4;
	}
}
