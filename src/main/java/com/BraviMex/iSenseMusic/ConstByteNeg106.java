package com.BraviMex.iSenseMusic;

class ConstByteNeg106 { // Class used to get a constant -106
	byte getValue(){
		return -106;
	}
}
