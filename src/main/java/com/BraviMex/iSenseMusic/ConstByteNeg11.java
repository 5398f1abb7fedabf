package com.BraviMex.iSenseMusic;

class ConstByteNeg11 { // Class used to get a constant -11
	byte getValue(){
		return -11;
	}
}
