package com.BraviMex.iSenseMusic;

class ConstByteNeg38 { // Class used to get a constant -38
	byte getValue(){
		return -38;
	}
}
