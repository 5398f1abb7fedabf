package com.BraviMex.iSenseMusic;

class ConstByteNeg62 { // Class used to get a constant -62
	byte getValue(){
		return -62;
	}
}
