package com.BraviMex.iSenseMusic;

class ConstByteNeg67 { // Class used to get a constant -67
	byte getValue(){
		return -67;
	}
}
